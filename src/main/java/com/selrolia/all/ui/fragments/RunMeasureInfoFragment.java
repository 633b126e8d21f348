/*
 * Shows the measurement instructions before a run. onCreateView inflates the layout and binds the
 * views through ButterKnife. onActivityCreated runs after it and fills blockInstruction from the
 * instructionStrings table. The run button stores the checkbox choice for the current user and
 * then switches to RunMeasureFragmentNew.
 */
package com.selrolia.all.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralrazo.widget.CalendarController;
import com.selrolia.rus.R;

public class RunMeasureInfoFragment extends BaseFragment {

    @InjectView(R.id.blockInstruction)
    ViewGroup blockInstruction;

    /**
     * Each text_run_m_info_attention entry is a marker: the entry right after it is shown in the
     * attention layout instead of as a plain line.
     */
    private static int[] instructionStrings = {R.string.instruction_1, R.string.instruction_2,
            R.string.text_run_m_info_attention, R.string.text_run_m_info_attention_1,
            R.string.instruction_3, R.string.instruction_4,
            R.string.instruction_5, R.string.instruction_6,
            R.string.text_run_m_info_attention};
    @InjectView(R.id.checkBoxShow)
    CheckBox checkBoxShow;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int textLayoutId = R.layout.layout_instruction_text;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The bound length - 1 keeps instructionStrings[i + 1] in range; with nine entries i runs
        // from 0 to 7, so index 8 is never read.
        for (int i = 0; i < instructionStrings.length - 1; i++) {

            // When the marker is met at i = 2, the attention layout shows the string at index 3,
            // and i++ plus the loop step move on to index 4.
            if (R.string.text_run_m_info_attention == instructionStrings[i]) {
                View v = inflater.inflate(R.layout.layout_instruction_text_at,
                        null, false);
                TextView tv = (TextView) v.findViewById(R.id.tvInstructionText);
                // The attention text is set from the resource id directly, without the
                // Html.fromHtml parsing that the plain lines get.
                tv.setText(instructionStrings[i + 1]);
                blockInstruction.addView(v);
                i++;
            } else {
                TextView tv = (TextView) inflater.inflate(textLayoutId, null, false);
                tv.setText(Html.fromHtml(getString(instructionStrings[i])));
                blockInstruction.addView(tv);
            }
        }
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View view = inflater.inflate( R.layout.fragment_run_measure_info, container, false );
        ButterKnife.inject( this, view );
        return view;
    }

    @OnClick(R.id.btnRunMeasure)
    public void runMeasure ( View view ) {

        // The flag key is kept per user row: row 7 gives "not_show_again7".
        String key = "not_show_again" + user.getRowId();
        // Both states are written, so an unchecked box overwrites an earlier true with false;
        // commit writes synchronously before the fragment switch.
        boolean notShowAgain = checkBoxShow.isChecked();
        CalendarController.getPreferences().edit()
                .putBoolean ( key, notShowAgain)
                .commit();

        activity.showFragment(RunMeasureFragmentNew.newInstance() );
    }
}
