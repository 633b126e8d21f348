/*
 * Screen that shows the selected user's last measurement: rating text, score, an editable comment
 * and a man or woman organ figure, with mail and delete actions in the right-hand menu.
 * onActivityCreated registers the fragment as the right-menu listener, clears the menu flags and
 * starts a MainDataCallback through refreshData. showMeasure fills the views from measureNote and
 * user. saveComment copies comment edits back into the note on pause and before mailing. The
 * confirm dialogs leave mailing and deletion to their listener classes.
 */
package com.selrolia.all.ui.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.ui.fragments.utils.InfoDialogFragment;
import com.selrolia.all.ui.view.MainResultsClickHandler;
import com.selrolia.rus.R;

public class MainFragment extends BaseFragment {

    @InjectView(R.id.tvMainFuncStatusValue)
    TextView tvMainFuncStatusValue;

    @InjectView(R.id.tvMainFuncStatus)
    TextView tvMainFuncStatus;

    @InjectView(R.id.vgOrgansWoman)
    View vgOrgansWoman;

    @InjectView(R.id.etMainComment)
    @Optional
    TextView etMainComment;

    @InjectView(R.id.vgOrgansMan)
    View vgOrgansMan;

    /**
     * The loaded measurement. When it is null, showMeasure shows the message block and the mail
     * action does nothing.
     */
    Measurement measureNote;

    /**
     * Returns right after starting a MainDataCallback built on this fragment; nothing here waits
     * for it.
     */
    final void refreshData() {
        new MainDataCallback(this).start();
    }

    /**
     * Does nothing unless the fragment is added, because getString and the views need an attached
     * fragment. The header message appears whenever a user exists, with an empty date when no note
     * is loaded.
     */
    static void showMeasure(MainFragment fragment) {
        if (fragment.isAdded()) {
            if (fragment.user != null) {
                fragment.showMessage(String.format(fragment.getString(R.string.main_result_user_last_measures),
                        fragment.user.getName()), fragment.measureNote != null ? fragment.measureNote.formatDateTime() : "");
            }
            if (fragment.measureNote != null) {
                View view = fragment.getView();
                // Views are bound only when both a user and a view exist; the loading block is
                // still hidden and the menu flags are still set when either is missing.
                if (fragment.user != null && view != null) {
                    // The handler works from the root view and the note: its rating supplies the
                    // status text resource, and it formats the score view.
                    MainResultsClickHandler statusHelper = new MainResultsClickHandler(view, fragment.measureNote, fragment.getFragmentManager());
                    fragment.tvMainFuncStatus.setText(statusHelper.getRating().getTextResId());
                    statusHelper.bindScoreView(fragment.tvMainFuncStatusValue);
                    // The comment view is optional in the layout.
                    if (fragment.etMainComment != null)
                        fragment.etMainComment.setText(fragment.measureNote.getComment());
                    // A sex value of 0 shows vgOrgansMan; any other value shows vgOrgansWoman and
                    // hides the man group.
                    if (fragment.user.getSex() == 0) {
                        fragment.vgOrgansMan.setVisibility(View.VISIBLE);
                        fragment.vgOrgansWoman.setVisibility(View.GONE);
                    } else {
                        fragment.vgOrgansMan.setVisibility(View.GONE);
                        fragment.vgOrgansWoman.setVisibility(View.VISIBLE);
                    }
                }
                fragment.hideLoadingBlock();
                // Menu flags are set only once a note exists; onActivityCreated had cleared them
                // to 0.
                fragment.activity.setRightMenuFlags(640);
            } else {
                fragment.showMessageBlock();
            }
        }
    }

    /**
     * Drops the deleted note, so the following refresh starts from nothing.
     */
    final void resetMeasure() {
        measureNote = null;
    }

    /**
     * Copies the edited text back into the loaded note; does nothing without a note or without
     * the optional comment view.
     */
    private void saveComment() {
        if (measureNote != null && etMainComment != null) {
            measureNote.setComment(etMainComment.getText());
        }
    }

    @Override
    public final void onTabAction(int tabId) {
        switch (tabId) {
            case R.id.btnRightMenuMail: {

                // Mailing needs a loaded note. The comment is saved first so the mailed note
                // carries the current text; without a note the button does nothing.
                if (measureNote != null) {
                    this.saveComment();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(getString(R.string.msg_dialog_confirm_sendmail))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.btn_ok), new ConfirmMailListener(this))
                            .setNegativeButton(getString(R.string.btn_cancel), new CancelDialogListener(this));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } break;

            // Delete asks for confirmation even when no note is loaded; the outcome is left to
            // ResetConfirmListener and DismissDialogListener.
            case R.id.btnRightMenuDel: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.msg_dialog_confirm_measure_remove))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.btn_ok), new ResetConfirmListener(this))
                        .setNegativeButton(getString(R.string.btn_cancel), new DismissDialogListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
            } break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity.setRightMenuListener(this);

        activity.setRightMenuFlags(0);

        refreshData();
    }

    /**
     * Both icons open the same kind of info dialog under one tag and differ only in the message
     * resource.
     */
    @OnClick({R.id.icHuman,R.id.icEnergy})
    public void onClickInfoIcons(View target) {
        switch( target.getId() ) {
            case R.id.icHuman: {
                InfoDialogFragment dialog = InfoDialogFragment.newInstance(R.string.app_name, R.string.info_icon_man);
                dialog.show(getFragmentManager(),"tag_dialog_info");
            } break;
            case R.id.icEnergy: {
                InfoDialogFragment dialog = InfoDialogFragment.newInstance(R.string.app_name, R.string.info_icon_energy);
                dialog.show(getFragmentManager(),"tag_dialog_info");
            } break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_main, container,false);
        // Injection binds the fields and icon listeners; a missing required view throws here.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps comment edits in the note when the user leaves the screen.
        saveComment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
