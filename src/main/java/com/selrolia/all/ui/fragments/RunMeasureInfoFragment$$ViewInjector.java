/*
 * Looks up the fragment's views by id through the given Finder, stores the instruction container
 * and the checkbox in the fragment's fields, and attaches a RunMeasureClickListener built on the
 * fragment to the run button; reset clears the stored fields again.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.ButterKnife.Finder;

/**
 * Binds views by id. All three views are required, and a missing one throws
 * IllegalStateException naming the field or method.
 */
public class RunMeasureInfoFragment$$ViewInjector {
  public static void inject(Finder finder, final com.selrolia.all.ui.fragments.RunMeasureInfoFragment target, Object source) {
    View view;
    view = finder.findById(source, com.selrolia.rus.R.id.blockInstruction);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296414' for field 'blockInstruction' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is only checked at run time, so a view of another type under this id throws
    // ClassCastException.
    target.blockInstruction = (ViewGroup) view;
    view = finder.findById(source, com.selrolia.rus.R.id.checkBoxShow);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296415' for field 'checkBoxShow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkBoxShow = (CheckBox) view;
    view = finder.findById(source, com.selrolia.rus.R.id.btnRunMeasure);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296412' for method 'runMeasure' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The button itself is kept in no field, so reset leaves its listener in place.
    view.setOnClickListener(new RunMeasureClickListener(target));
  }

  public static void reset(com.selrolia.all.ui.fragments.RunMeasureInfoFragment target) {
    target.blockInstruction = null;
    target.checkBoxShow = null;
  }
}
