/*
 * Binds the dialog's icon, url and text views from the source through the Finder into its fields,
 * and attaches a CloseDialogClickListener built on the dialog to the close button; reset nulls the
 * three fields.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class SimpleInfoDialog$$ViewInjector {
  public static void inject(Finder finder, final com.selrolia.all.ui.fragments.SimpleInfoDialog target, Object source) {
    View view;
    view = finder.findById(source, com.selrolia.rus.R.id.icon);
    // The first missing view throws IllegalStateException, and any fields assigned before it stay
    // set.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296559' for field 'iconView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view of another type under this id fails the cast with ClassCastException.
    target.iconView = (ImageView) view;
    view = finder.findById(source, com.selrolia.rus.R.id.url);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296560' for field 'urlView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.urlView = (TextView) view;
    view = finder.findById(source, com.selrolia.rus.R.id.text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296280' for field 'textView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textView = (TextView) view;
    view = finder.findById(source, com.selrolia.rus.R.id.btnClose);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296376' for method 'onClickCloseBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new CloseDialogClickListener(target));
  }

  /**
   * The close button's listener is not cleared here, since the button is held in no field.
   */
  public static void reset(com.selrolia.all.ui.fragments.SimpleInfoDialog target) {
    target.iconView = null;
    target.urlView = null;
    target.textView = null;
  }
}
