/*
 * Click handler that passes the clicked view straight to JournalFragment.onClickInfoIcons, keeping
 * nothing but the fragment.
 */
package com.selrolia.all.ui.fragments.items;

import android.view.View;

final class InfoIconClickListener implements View.OnClickListener {
    private final JournalFragment fragment;

    InfoIconClickListener(JournalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onClickInfoIcons(view);
    }
}
