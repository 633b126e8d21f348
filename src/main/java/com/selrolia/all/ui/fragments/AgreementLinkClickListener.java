package com.selrolia.all.ui.fragments;

import android.view.View;

/**
 * Shows the agreement. The clicked view is not passed.
 */
final class AgreementLinkClickListener implements View.OnClickListener {
    private UserNewFragment fragment;

    AgreementLinkClickListener(UserNewFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        fragment.showAgreement();
    }
}
