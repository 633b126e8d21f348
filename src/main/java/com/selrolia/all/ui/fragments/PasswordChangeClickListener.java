package com.selrolia.all.ui.fragments;

import android.view.View;

/**
 * Forwards clicks on the password change button to UserEditFragment.onClickPasswordChange.
 */
final class PasswordChangeClickListener implements View.OnClickListener {
  private final UserEditFragment fragment;

  PasswordChangeClickListener(UserEditFragment paramUserEditFragment) {
    this.fragment = paramUserEditFragment;
  }

  @Override
  public final void onClick(View paramView) {
    this.fragment.onClickPasswordChange(paramView);
  }
}
