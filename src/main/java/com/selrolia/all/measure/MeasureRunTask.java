/*
 * Processing run for a session: it closes the session and sends StartProcessingMeasures. It
 * processes each recorded sample set by index, then sends EndProcessingMeasures and reconnects.
 */
package com.selrolia.all.measure;

/**
 * Runnable task that handles the actual measurement processing.
 */
final class MeasureRunTask implements Runnable {
    private MeasureSession processor;

    MeasureRunTask(MeasureSession session) {
        processor = session;
    }

    @Override
    public final void run() {
        // The session stays closed for the whole loop; if processMeasure throws, connect at the
        // end is never reached.
        processor.close();
        MeasureSession.notifyWithoutProgress(processor, MeasureEvent.StartProcessingMeasures, -1, -1, -1);

        // Process every recorded sample set
        for (int i = 0; i < processor.sampleSets.size(); i++) {
            MeasureSession.processMeasure(processor, i);
        }

        MeasureSession.notifyWithoutProgress(processor, MeasureEvent.EndProcessingMeasures, -1, -1, -1);
        processor.connect();
    }
}
