/*
 * Click handler that forwards the clicked view to JournalFragment.onClickBtnPrefOrNext, the same
 * method PrefOrNextFirstClickListener calls, holding only the fragment reference.
 */
package com.selrolia.all.ui.fragments.items;

import android.view.View;

final class PrefOrNextSecondClickListener implements View.OnClickListener {
    private final JournalFragment fragment;

    PrefOrNextSecondClickListener(JournalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onClickBtnPrefOrNext(view);
    }
}
