/*
 * Binds MainFragment's view fields and info-icon click listeners from a layout source, and clears
 * those fields again in reset. inject looks up each id through the ButterKnife Finder and casts
 * the view to the field's type. A missing required view throws IllegalStateException naming the id
 * and the field or method, so a layout that drops one fails when inject runs rather than later
 * with a null field.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.selrolia.rus.R;

public class MainFragment$$ViewInjector {
  public static void inject(Finder finder, final MainFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.tvMainFuncStatusValue);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvMainFuncStatusValue + "' for field 'tvMainFuncStatusValue' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvMainFuncStatusValue = (TextView) view;
    view = finder.findById(source, R.id.tvMainFuncStatus);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvMainFuncStatus + "' for field 'tvMainFuncStatus' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvMainFuncStatus = (TextView) view;
    view = finder.findById(source, R.id.vgOrgansWoman);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.vgOrgansWoman + "' for field 'vgOrgansWoman' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vgOrgansWoman = view;
    // etMainComment has no null check because it is optional: a layout without it leaves the field
    // null, and MainFragment tests for that before use.
    view = finder.findById(source, R.id.etMainComment);
    target.etMainComment = (TextView) view;
    view = finder.findById(source, R.id.vgOrgansMan);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.vgOrgansMan + "' for field 'vgOrgansMan' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vgOrgansMan = view;
    // The two info icons are not stored; each only gets a listener built around the target, and
    // the error message names onClickInfoIcons as the method they serve.
    view = finder.findById(source, R.id.icHuman);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.icHuman + "' for method 'onClickInfoIcons' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new HumanIconClickListener(target));
    view = finder.findById(source, R.id.icEnergy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.icEnergy + "' for method 'onClickInfoIcons' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new EnergyIconClickListener(target));
  }

  /**
   * reset nulls only the five fields; listeners set on the icons stay attached to those views.
   */
  public static void reset(MainFragment target) {
    target.tvMainFuncStatusValue = null;
    target.tvMainFuncStatus = null;
    target.vgOrgansWoman = null;
    target.etMainComment = null;
    target.vgOrgansMan = null;
  }
}
