/*
 * Binds the user edit screen's views by id. Each of fourteen views is looked up through the Finder
 * in the source, and a missing one throws IllegalStateException. Each result is cast and stored in
 * the matching fragment field. Four of the views also get click listeners built on the fragment:
 * the birthday field and the add email, password change and remove buttons. reset nulls all
 * fourteen fields but removes no listener.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class UserEditFragment$$ViewInjector {
  public static void inject(Finder finder, final com.selrolia.all.ui.fragments.UserEditFragment target, Object source) {
    View view;
    // Lookups run in this fixed order, not in layout order; when one throws, every field and
    // listener set before it stays set on the fragment.
    view = finder.findById(source, com.selrolia.rus.R.id.scrollSettingsUser);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296417' for field 'scrollSettingsUser' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.scrollSettingsUser = (ScrollView) view;
    view = finder.findById(source, com.selrolia.rus.R.id.vgEmail2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296429' for field 'vgEmail2' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The three email rows are stored as plain View with no cast, so any view type under these ids
    // is accepted.
    target.vgEmail2 = view;
    view = finder.findById(source, com.selrolia.rus.R.id.etSettingsUserBirthDay);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296421' for field 'etSettingsUserBirthDay' and method 'onClickBirthDay' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The birthday view is typed as TextView yet also takes a BirthDayClickListener just below, so
    // both the field and the click handling depend on this one id.
    target.etSettingsUserBirthDay = (TextView) view;
    view.setOnClickListener(new BirthDayClickListener(target));
    view = finder.findById(source, com.selrolia.rus.R.id.btnSettingsUserEmailsAdd);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296431' for field 'btnSettingsUserEmailsAdd' and method 'onClickEmailsAdd' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The add button is both stored and given an EmailAddClickListener; the fragment later hides
    // it through the stored field once every email row is in use.
    target.btnSettingsUserEmailsAdd = (Button) view;
    view.setOnClickListener(new EmailAddClickListener(target));
    view = finder.findById(source, com.selrolia.rus.R.id.spinnerSettingsUserGender);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296422' for field 'spinnerSettingsUserGender' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The spinner gets no listener here; the fragment attaches its own item listener after filling
    // the spinner.
    target.spinnerSettingsUserGender = (Spinner) view;
    // The id vgDeviderEmailError fills the field vgSettingsUserEmailError; because the names
    // differ, a search by field name will not find this id.
    view = finder.findById(source, com.selrolia.rus.R.id.vgDeviderEmailError);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296423' for field 'vgSettingsUserEmailError' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vgSettingsUserEmailError = view;
    view = finder.findById(source, com.selrolia.rus.R.id.btnSettingsUserPasswordChange);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296426' for field 'btnSettingsUserPasswordChange' and method 'onClickPasswordChange' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnSettingsUserPasswordChange = (Button) view;
    // PasswordChangeClickListener and RemoveClickListener below forward the clicked view to
    // onClickPasswordChange and onClickRemove on the fragment.
    view.setOnClickListener(new PasswordChangeClickListener(target));
    view = finder.findById(source, com.selrolia.rus.R.id.vgEmail1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296428' for field 'vgEmail1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vgEmail1 = view;
    view = finder.findById(source, com.selrolia.rus.R.id.btnSettingsUserRemove);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296416' for field 'btnSettingsUserRemove' and method 'onClickRemove' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnSettingsUserRemove = (Button) view;
    view.setOnClickListener(new RemoveClickListener(target));
    view = finder.findById(source, com.selrolia.rus.R.id.etSettingsUserName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296420' for field 'etSettingsUserName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etSettingsUserName = (EditText) view;
    view = finder.findById(source, com.selrolia.rus.R.id.vgEmail3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296430' for field 'vgEmail3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vgEmail3 = view;
    view = finder.findById(source, com.selrolia.rus.R.id.etSettingsUserPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296425' for field 'etSettingsUserPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etSettingsUserPassword = (EditText) view;
    // Here too the names differ: the id etDeviderEmail fills etSettingsUserEmail, the field that
    // holds the recovery address.
    view = finder.findById(source, com.selrolia.rus.R.id.etDeviderEmail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296424' for field 'etSettingsUserEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etSettingsUserEmail = (EditText) view;
    view = finder.findById(source, com.selrolia.rus.R.id.vgSettingsUserNameError);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296419' for field 'vgSettingsUserNameError' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The fragment reads this view's visibility in onPause to decide whether anything is saved.
    target.vgSettingsUserNameError = view;
  }

  /**
   * Clearing the fields leaves the four click listeners attached to their views, and each still
   * holds the fragment.
   */
  public static void reset(com.selrolia.all.ui.fragments.UserEditFragment target) {
    target.scrollSettingsUser = null;
    target.vgEmail2 = null;
    target.etSettingsUserBirthDay = null;
    target.btnSettingsUserEmailsAdd = null;
    target.spinnerSettingsUserGender = null;
    target.vgSettingsUserEmailError = null;
    target.btnSettingsUserPasswordChange = null;
    target.vgEmail1 = null;
    target.btnSettingsUserRemove = null;
    target.etSettingsUserName = null;
    target.vgEmail3 = null;
    target.etSettingsUserPassword = null;
    target.etSettingsUserEmail = null;
    target.vgSettingsUserNameError = null;
  }
}
