/*
 * Binds the new-user layout to a UserNewFragment: each required view is looked up by id in the
 * source, a missing one throws IllegalStateException naming the field or method, and found views
 * are cast to their field types. Seven widgets are stored as fields; the Next button is wired to
 * createNewUser and the birthday row to onClickBirthDay through debouncing click listeners. reset
 * nulls the seven fields again.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class UserNewFragment$$ViewInjector {
  public static void inject(Finder finder, final com.selrolia.all.ui.fragments.UserNewFragment target, Object source) {
    View view;
    // Lookup order matters only on failure: the first missing id aborts, leaving later fields
    // unset and no click listeners attached.
    view = finder.findById(source, com.selrolia.rus.R.id.etNewUserFullName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296450' for field 'etNewUserFullName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etNewUserFullName = (android.widget.EditText) view;
    view = finder.findById(source, com.selrolia.rus.R.id.spinnerNewUserGender);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296455' for field 'spinnerNewUserGender' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.spinnerNewUserGender = (android.widget.Spinner) view;
    view = finder.findById(source, com.selrolia.rus.R.id.cbAgree);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296458' for field 'cbAgree' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cbAgree = (android.widget.CheckBox) view;
    view = finder.findById(source, com.selrolia.rus.R.id.tvNewUserTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296443' for field 'tvNewUserTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvNewUserTitle = (android.widget.TextView) view;
    view = finder.findById(source, com.selrolia.rus.R.id.txtAgreeLink);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296459' for field 'txtAgreeLink' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.txtAgreeLink = (android.widget.TextView) view;
    view = finder.findById(source, com.selrolia.rus.R.id.etNewUserBirthDay);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296448' for field 'etNewUserBirthDay' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast to TextView also accepts an EditText, since EditText extends TextView.
    target.etNewUserBirthDay = (android.widget.TextView) view;
    view = finder.findById(source, com.selrolia.rus.R.id.etNewUserEmail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296456' for field 'etNewUserEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etNewUserEmail = (android.widget.EditText) view;
    // The Next button is not stored as a field; UserNewFragment finds it again with findViewById
    // to disable it.
    view = finder.findById(source, com.selrolia.rus.R.id.btnNewNext);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296460' for method 'createNewUser' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Debouncing drops taps that arrive before the main thread's next pass, which guards
    // createNewUser against a quick double tap.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.createNewUser(v);
        }
      });
    // Clicks are taken from the view with id vgNewUserBirthDay; etNewUserBirthDay is only stored
    // as a field.
    view = finder.findById(source, com.selrolia.rus.R.id.vgNewUserBirthDay);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296449' for method 'onClickBirthDay' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClickBirthDay(v);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on their views.
   */
  public static void reset(com.selrolia.all.ui.fragments.UserNewFragment target) {
    target.etNewUserFullName = null;
    target.spinnerNewUserGender = null;
    target.cbAgree = null;
    target.tvNewUserTitle = null;
    target.txtAgreeLink = null;
    target.etNewUserBirthDay = null;
    target.etNewUserEmail = null;
  }
}
