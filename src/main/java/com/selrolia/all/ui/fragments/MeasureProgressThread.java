/*
 * Background ticker for a run. Each loop advances the fragment's shared progressValue by one tick,
 * updates the percent text and wheel, marks organ images selected as thresholds pass, then sleeps
 * progressDelay ms. It ends after 360 ticks or once requestStop is called.
 */
package com.selrolia.all.ui.fragments;

final class MeasureProgressThread extends Thread {
    private RunMeasureFragmentNew fragment;

    /**
     * volatile so a stop requested from the UI thread is seen by the loop without other
     * synchronization.
     */
    private volatile boolean stopRequested = false;

    private int progress = 0;

    MeasureProgressThread(RunMeasureFragmentNew fragment) {
        this.fragment = fragment;
    }

    public final void requestStop() {
        stopRequested = true;
    }

    public final int getProgress() {
        return progress;
    }

    @Override
    public final void run() {
        // With the default 568 ms delay, 360 ticks take about 204 seconds plus drawing time.
        while(!stopRequested && fragment.progressValue < 360) {
            // Roughly one percent per 3.6 ticks of the 360-tick run
            progress += ((int) (fragment.progressValue % 3.6) == 1)? 1 : 0;
            // Views are only touched while the fragment is added; ticks still count when it is
            // not.
            if( fragment.isAdded() ) {
                fragment.progressWheel.setText(String.valueOf(progress)+"%");
                // 100 / 6 is the integer 16, so organs light above 16, 32, 48, 64, 80 and 96
                // percent.
                if (!fragment.ivOrgan1.isSelected() && progress > (100 / 6)) {
                    fragment.markOrganSelected(fragment.ivOrgan1);
                }
                if (!fragment.ivOrgan2.isSelected() && progress > 2 * (100 / 6)) {
                    fragment.markOrganSelected(fragment.ivOrgan2);
                }
                if (!fragment.ivOrgan3.isSelected() && progress > 3 * (100 / 6)) {
                    fragment.markOrganSelected(fragment.ivOrgan3);
                }
                if (!fragment.ivOrgan4.isSelected() && progress > 4 * (100 / 6)) {
                    fragment.markOrganSelected(fragment.ivOrgan4);
                }
                if (!fragment.ivOrgan5.isSelected() && progress > 5 * (100 / 6)) {
                    fragment.markOrganSelected(fragment.ivOrgan5);
                }
                if (!fragment.ivOrgan6.isSelected() && progress > 6 * (100 / 6)) {
                    fragment.markOrganSelected(fragment.ivOrgan6);
                }

                fragment.progressWheel.incrementProgress();
            }
            fragment.progressValue++;

            try {
                Thread.sleep(fragment.progressDelay);
            } catch (InterruptedException e) {
            }
        }
    }
}
