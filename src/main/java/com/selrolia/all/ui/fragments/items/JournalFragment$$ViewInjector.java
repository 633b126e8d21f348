/*
 * Binds a JournalFragment's views from a ButterKnife Finder source and attaches its click
 * listeners; reset clears the bound view fields again. inject looks up each id and throws
 * IllegalStateException for any required view that is missing. etMainComment is the only view
 * allowed to come back null. Four views get listener objects that hold the target: the previous
 * and next buttons get separate listener classes, and so do the two info icons.
 */
package com.selrolia.all.ui.fragments.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.elvidex.custom.calendar.CustomCalendar;
import com.selrolia.rus.R;

public class JournalFragment$$ViewInjector {
  public static void inject(Finder finder, final JournalFragment target, Object source) {
    // No null check here, matching the @Optional annotation on the field, so a layout without this
    // view leaves the field null instead of throwing.
    target.etMainComment = (EditText) finder.findById(source, R.id.etMainComment);
    View view;
    view = finder.findById(source, R.id.tvMainFuncStatus);
    if (view == null) {
      // The message carries the numeric resource id, not the resource name, together with the
      // field the view was meant for.
      throw new IllegalStateException("Required view with id '" + R.id.tvMainFuncStatus + "' for field 'tvMainFuncStatus' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvMainFuncStatus = (TextView) view;
    view = finder.findById(source, R.id.tvMainFuncStatusValue);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvMainFuncStatusValue + "' for field 'tvMainFuncStatusValue' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvMainFuncStatusValue = (TextView) view;
    view = finder.findById(source, R.id.customCalendarJournal);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.customCalendarJournal + "' for field 'customCalendarJournal' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.customCalendarJournal = (CustomCalendar) view;
    view = finder.findById(source, R.id.tvJournalMeasureFullDate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvJournalMeasureFullDate + "' for field 'tvJournalMeasureFullDate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvJournalMeasureFullDate = (TextView) view;
    view = finder.findById(source, R.id.customBtCalendar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.customBtCalendar + "' for field 'customBtCalendar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.customBtCalendar = (ViewGroup) view;
    view = finder.findById(source, R.id.vgOrgansMan);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.vgOrgansMan + "' for field 'vgOrgansMan' was not found. If this view is optional add '@Optional' annotation.");
    }
    // vgOrgansMan and vgOrgansWoman are declared as plain View, so no cast is needed.
    target.vgOrgansMan = view;
    view = finder.findById(source, R.id.vgOrgansWoman);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.vgOrgansWoman + "' for field 'vgOrgansWoman' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vgOrgansWoman = view;
    view = finder.findById(source, R.id.btnJornalPrevMeasure);
    if (view == null) {
      // For listener bindings the message names the handler method rather than a field.
      throw new IllegalStateException("Required view with id '" + R.id.btnJornalPrevMeasure + "' for method 'onClickBtnPrefOrNext' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each listener is built with the target, so clicks reach the fragment instance that was
    // passed to inject.
    view.setOnClickListener(
      new PrefOrNextFirstClickListener(target));
    view = finder.findById(source, R.id.btnJornalNextMeasure);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btnJornalNextMeasure + "' for method 'onClickBtnPrefOrNext' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new PrefOrNextSecondClickListener(target));
    view = finder.findById(source, R.id.icHuman);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.icHuman + "' for method 'onClickInfoIcons' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new InfoIconClickListener(target));
    view = finder.findById(source, R.id.icEnergy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.icEnergy + "' for method 'onClickInfoIcons' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new InfoIconTapListener(target));
  }

  /**
   * Clears only the injected view fields. The listeners set in inject stay on their views, and
   * non-injected fields such as datePicker and calendarPopup are left as they are.
   */
  public static void reset(JournalFragment target) {
    target.etMainComment = null;
    target.tvMainFuncStatus = null;
    target.tvMainFuncStatusValue = null;
    target.customCalendarJournal = null;
    target.tvJournalMeasureFullDate = null;
    target.customBtCalendar = null;
    target.vgOrgansMan = null;
    target.vgOrgansWoman = null;
  }
}
