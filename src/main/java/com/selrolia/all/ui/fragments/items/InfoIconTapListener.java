/*
 * Click handler that forwards the tapped view unchanged to JournalFragment.onClickInfoIcons, with
 * the fragment as its only field.
 */
package com.selrolia.all.ui.fragments.items;

import android.view.View;

final class InfoIconTapListener implements View.OnClickListener {
    private final JournalFragment fragment;

    InfoIconTapListener(JournalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onClickInfoIcons(view);
    }
}
