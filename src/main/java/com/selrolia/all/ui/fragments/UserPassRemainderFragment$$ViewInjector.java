/*
 * Forwards clicks on btnRemPassNext to the fragment's onClickBtn through a debouncing listener,
 * throwing IllegalStateException if the layout lacks that view; no fields are injected, so reset
 * has nothing to clear.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class UserPassRemainderFragment$$ViewInjector {
  public static void inject(Finder finder, final com.selrolia.all.ui.fragments.UserPassRemainderFragment target, Object source) {
    View view;
    view = finder.findById(source, com.selrolia.rus.R.id.btnRemPassNext);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296461' for method 'onClickBtn' was not found. If this view is optional add '@Optional' annotation.");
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

  public static void reset(com.selrolia.all.ui.fragments.UserPassRemainderFragment target) {
  }
}
