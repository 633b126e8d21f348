package com.selrolia.all.measure;

/**
 * Runnable task that handles post-measurement processing of the recordings.
 */
final class PostMeasureTask implements Runnable {
    private MeasureSession processor;

    PostMeasureTask(MeasureSession session) {
        processor = session;
    }

    /**
     * The steps run in this fixed order, and the End event is sent last, after buffers are flushed
     * and resources released.
     */
    @Override
    public final void run() {
        MeasureSession.processResults(processor);
        MeasureSession.buildTables(processor);
        MeasureSession.computeRisk(processor);
        MeasureSession.updateHistory(processor);
        MeasureSession.applyFlags(processor);
        MeasureSession.finishStatistics(processor);
        // Extra data is written only when exactly three measures were taken.
        if (processor.measureCount == 3)
            MeasureSession.writeExtraData(processor);

        MeasureSession.flushBuffers(processor);
        MeasureSession.releaseResources(processor);

        MeasureSession.notifyState(processor, MeasureEvent.End, -1, -1, -1);
    }
}
