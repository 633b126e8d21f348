/*
 * A title-less dialog fragment that inflates simple_info_dialog, binds its icon, url and text
 * views, and closes when the close button is pressed or whenever it pauses.
 */
package com.selrolia.all.ui.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.selrolia.rus.R;

public class SimpleInfoDialog extends DialogFragment {

    @InjectView(R.id.icon)
    ImageView iconView;
    @InjectView(R.id.url)
    TextView urlView;
    @InjectView(R.id.text)
    TextView textView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.btnClose)
    public void onClickCloseBtn( View view) {
        this.dismiss();
    }

    @Override
    public void onCreate ( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is built; theme 0 keeps the
        // default theme for that style.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View view = inflater.inflate( R.layout.simple_info_dialog, container, false );
        ButterKnife.inject( this, view );

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because the dialog is dismissed on every pause, it is gone when the screen comes back
        // rather than restored.
        this.dismiss();
    }
}
