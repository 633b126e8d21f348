/*
 * Forwards each click on the view it is attached to, with that view, to the fragment's
 * onClickRemove.
 */
package com.selrolia.all.ui.fragments;

import android.view.View;

final class RemoveClickListener implements View.OnClickListener {
  private final UserEditFragment fragment;

  RemoveClickListener(UserEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    this.fragment.onClickRemove(v);
  }
}
