/*
 * Binds the run screen's progress wheel, two text views and six organ images from a layout source,
 * and clears them in reset. Every lookup here is required. The first missing id throws
 * IllegalStateException naming the id and field, so a failed inject leaves earlier fields bound
 * and later ones unchanged.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.selrolia.all.ui.view.ProgressWheel;
import com.selrolia.rus.R;

public class RunMeasureFragmentNew$$ViewInjector {
  /**
   * Lookup order does not affect the result when all views exist. Each view is cast to its field
   * type, so a view of another class fails with ClassCastException.
   */
  public static void inject(Finder finder, final RunMeasureFragmentNew target, Object source) {
    View view;
    view = finder.findById(source, R.id.progressWheel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.progressWheel + "' for field 'progressWheel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressWheel = (ProgressWheel) view;
    // The ids use the ivOran prefix while the fields use ivOrgan; id number n fills field number
    // n.
    view = finder.findById(source, R.id.ivOran5);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.ivOran5 + "' for field 'ivOrgan5' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ivOrgan5 = (ImageView) view;
    view = finder.findById(source, R.id.tvAttention);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvAttention + "' for field 'tvAttention' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvAttention = (TextView) view;
    view = finder.findById(source, R.id.tvProgressMessage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvProgressMessage + "' for field 'tvProgressMessage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvProgressMessage = (TextView) view;
    view = finder.findById(source, R.id.ivOran4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.ivOran4 + "' for field 'ivOrgan4' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ivOrgan4 = (ImageView) view;
    view = finder.findById(source, R.id.ivOran2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.ivOran2 + "' for field 'ivOrgan2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ivOrgan2 = (ImageView) view;
    view = finder.findById(source, R.id.ivOran6);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.ivOran6 + "' for field 'ivOrgan6' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ivOrgan6 = (ImageView) view;
    view = finder.findById(source, R.id.ivOran1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.ivOran1 + "' for field 'ivOrgan1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ivOrgan1 = (ImageView) view;
    view = finder.findById(source, R.id.ivOran3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.ivOran3 + "' for field 'ivOrgan3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ivOrgan3 = (ImageView) view;
  }

  /**
   * reset nulls all nine injected fields. stopButton is not among them because
   * RunMeasureFragmentNew looks it up itself in onActivityCreated.
   */
  public static void reset(RunMeasureFragmentNew target) {
    target.progressWheel = null;
    target.ivOrgan5 = null;
    target.tvAttention = null;
    target.tvProgressMessage = null;
    target.ivOrgan4 = null;
    target.ivOrgan2 = null;
    target.ivOrgan6 = null;
    target.ivOrgan1 = null;
    target.ivOrgan3 = null;
  }
}
