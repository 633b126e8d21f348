/*
 * Forwards each click on the view it is attached to, with that view, to the fragment's
 * onClickPasswordChange.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

final class PasswordChangeClickListener implements View.OnClickListener {
  private final UserEditFragment fragment;

  PasswordChangeClickListener(UserEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    this.fragment.onClickPasswordChange(v);
  }
}
