/*
 * Post-measurement steps in fixed order: load recent history, then five averaging passes. Dynamics
 * rules run only when there were three measures. Last come saving, the debug file and the End
 * event.
 */
package com.selrolia.all.measure;

/**
 * Runnable task that handles post-measurement processing of the recordings.
 */
final class PostMeasureTask implements Runnable {
    private MeasureSession processor;

    PostMeasureTask(MeasureSession session) {
        processor = session;
    }

    @Override
    public final void run() {
        MeasureSession.loadRecentHistory(processor);
        MeasureSession.averagePrimary(processor);
        MeasureSession.averageSecondary(processor);
        MeasureSession.averageClassification(processor);
        MeasureSession.averageFlagsA(processor);
        MeasureSession.averageFlagsB(processor);
        // Any measureCount other than exactly 3 skips the dynamics rules and goes straight to
        // saving.
        if (processor.measureCount == 3)
            MeasureSession.applyDynamicsRules(processor);

        MeasureSession.saveResult(processor);
        MeasureSession.writeDebugFile(processor);

        // End is sent only after the save and debug-file steps have returned.
        MeasureSession.notifyWithoutProgress(processor, MeasureEvent.End, -1, -1, -1);
    }
}
