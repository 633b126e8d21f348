/*
 * Binds the login layout's views to a UserLoginFragment for ButterKnife: each required view is
 * looked up by id in the source, and a missing one throws IllegalStateException naming the field
 * or method. The password field and user spinner are stored in the fragment, and the three buttons
 * all forward clicks to onClickBtn, which tells them apart by view id. reset clears the two stored
 * fields so the fragment holds no view references once its view is gone.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class UserLoginFragment$$ViewInjector {
  public static void inject(Finder finder, final com.selrolia.all.ui.fragments.UserLoginFragment target, Object source) {
    View view;
    // Lookups run in a fixed order; the first missing view aborts injection, leaving every later
    // field unset and no listeners attached.
    view = finder.findById(source, com.selrolia.rus.R.id.etLoginPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296437' for field 'etLoginPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etLoginPassword = (android.widget.EditText) view;
    view = finder.findById(source, com.selrolia.rus.R.id.spinnerLoginUsers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296435' for field 'spinnerLoginUsers' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.spinnerLoginUsers = (android.widget.Spinner) view;
    view = finder.findById(source, com.selrolia.rus.R.id.btnLoginNext);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296438' for method 'onClickBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    // DebouncingOnClickListener drops clicks that arrive before the main thread's next pass, which
    // keeps a quick double tap on Next from running onClickBtn twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickBtn(v);
        }
      });
    view = finder.findById(source, com.selrolia.rus.R.id.btnLoginRemindPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296440' for method 'onClickBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickBtn(v);
        }
      });
    view = finder.findById(source, com.selrolia.rus.R.id.btnLoginNewUser);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296441' for method 'onClickBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickBtn(v);
        }
      });
  }

  /**
   * Only the two fields are nulled; the click listeners set in inject stay on the buttons.
   */
  public static void reset(com.selrolia.all.ui.fragments.UserLoginFragment target) {
    target.etLoginPassword = null;
    target.spinnerLoginUsers = null;
  }
}
