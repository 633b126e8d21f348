/*
 * Screen that runs one measurement: onResume starts it while state is INIT, and toggleMeasure
 * starts or stops the session. A MeasureProgressThread drives the wheel and organ images through
 * the shared progressValue and progressDelay. Events arrive through onMeasureEvent and are handled
 * on the UI thread. Stopping, by the user or after artefacts, enters STOPPING and posts
 * MeasureStopRunnable 10 seconds later.
 */
package com.selrolia.all.ui.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.SelroliaApp;
import com.selrolia.all.measure.MeasureEvent;
import com.selrolia.all.measure.MeasureSession;
import com.selrolia.all.ui.fragments.dialog.ConfirmDialog;
import com.selrolia.all.ui.view.ProgressWheel;
import com.selrolia.rus.R;

public class RunMeasureFragmentNew extends BaseFragment {
    @InjectView(R.id.progressWheel)
    ProgressWheel progressWheel;

    @InjectView(R.id.ivOran5)
    ImageView ivOrgan5;

    @InjectView(R.id.tvAttention)
    TextView tvAttention;

    @InjectView(R.id.tvProgressMessage)
    TextView tvProgressMessage;

    @InjectView(R.id.ivOran4)
    ImageView ivOrgan4;

    @InjectView(R.id.ivOran2)
    ImageView ivOrgan2;

    @InjectView(R.id.ivOran6)
    ImageView ivOrgan6;

    @InjectView(R.id.ivOran1)
    ImageView ivOrgan1;

    @InjectView(R.id.ivOran3)
    ImageView ivOrgan3;

    /**
     * Looked up by hand in onActivityCreated rather than injected; it serves as the start/stop
     * toggle.
     */
    Button stopButton;

    private MeasureProgressThread progressThread;

    int progressValue = 0;

    /**
     * Milliseconds slept per tick; 360 ticks at 568 ms take about 204 seconds.
     */
    int progressDelay = 568;

    /**
     * Passed unchanged to beginSession when a run starts.
     */
    private int measureType = 3;

    MeasureState state = MeasureState.INIT;

    /**
     * Cleared by EndMeasureRunnable when it opens the end dialog; while it is false, later End
     * events skip the dialog.
     */
    boolean canShowEndDialog = true;

    public static RunMeasureFragmentNew newInstance() {
        return new RunMeasureFragmentNew();
    }

    /**
     * Enters STOPPING at once and posts MeasureStopRunnable to run millis ms later.
     */
    private void stopWithDelay(long millis) {
        state = MeasureState.STOPPING;
        activity.updateRunMeasureButton();

        // getView must not be null here, so this is only valid while the view exists.
        getView().postDelayed(new MeasureStopRunnable(this), millis);
    }

    void markOrganSelected(final View view) {
        activity.runOnUiThread(new SelectViewRunnable(RunMeasureFragmentNew.this, view));
    }

    private void resetProgress() {
        progressValue = 0;
        // Zeroing progressValue alone does not end a running thread; the requestStop call below
        // does.
        progressWheel.resetCount();
        ivOrgan1.setSelected(false);
        ivOrgan2.setSelected(false);
        ivOrgan3.setSelected(false);
        ivOrgan4.setSelected(false);
        ivOrgan5.setSelected(false);
        ivOrgan6.setSelected(false);

        if (progressThread != null) {
            progressThread.requestStop();
        }
    }

    public final void onMeasureEvent(final MeasureEvent event) {
        activity.runOnUiThread(new MeasureEventRunnable(this, event));
    }

    public final MeasureState getState() {
        return state;
    }

    public final void toggleMeasure() {
        // Clicks past 92 percent are ignored, so a nearly finished run cannot be stopped or
        // restarted.
        if (progressThread != null && progressThread.getProgress() > 92) {
            return;
        }

        MeasureSession session = SelroliaApp.getInstance().getUsbHelper().getSerialIo();
        // Without a USB session the state goes straight to STOPPED and nothing starts.
        if (session == null) {
            state = MeasureState.STOPPED;
            activity.updateRunMeasureButton();
        } else {
            // A click while measuring stops the session without restarting it. The button is left
            // disabled, STOPPING begins, and progress is cleared.
            if (session.isMeasuring()) {
                session.stopMeasure(false);
                stopButton.setEnabled(false);
                stopButton.setText(R.string.btn_run_m_info_run);

                CalendarController.showToast(activity, R.string.msg_main_activity_cant_start);
                stopWithDelay(10000L);
                resetProgress();
            } else {
                // State is set before the thread starts, so updateRunMeasureButton at the end
                // already sees STARTED.
                state = MeasureState.STARTED;
                activity.setMainMenuEnabled(false);
                stopButton.setText(R.string.btn_stop_m_info_run);
                session.beginSession(measureType);

                progressThread = new MeasureProgressThread(this);
                progressThread.setPriority(Thread.MIN_PRIORITY);
                progressThread.start();

                activity.updateRunMeasureButton();
            }
        }
    }

    /**
     * Ends the run like a user stop: the button is reset and disabled, progress is cleared, and
     * STOPPING lasts 10 s. It then shows the artefacts message in a no-op dialog.
     */
    public final void showArtefactsDialog() {
        stopButton.setText(R.string.btn_run_m_info_run);
        stopButton.setEnabled(false);
        resetProgress();

        tvProgressMessage.setVisibility(View.GONE);
        stopWithDelay(10000L);

        AlertDialog.Builder builder = ConfirmDialog.createNoOpDialog(activity, null);
        builder.setMessage(R.string.text_run_m_artefacts).create().show();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        stopButton = (Button) getView().findViewById(R.id.btnStopMeasure);
        stopButton.setOnClickListener(new StopMeasureClickListener(this));

        tvAttention.setText(getString(R.string.text_run_m_attention));
        tvProgressMessage.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_run_measure, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume in the INIT state starts a run; resumes in any other state leave it alone.
        if( state == MeasureState.INIT ) {
            toggleMeasure();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        setUserVisibleHint(true);
    }
}
