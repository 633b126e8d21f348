package com.selrolia.all.analysis;

import com.ralrazo.widget.CalendarController;

public final class SignalProcessor {

    private State state;

    /**
     * Initializes a signal processor.
     */
    public SignalProcessor() {
        this.state = new State();
    }

    public final State getState() {
        return state;
    }

    /**
     * Records the input signal data.
     *
     * @param weight     the value stored as the state index
     * @param multiplier not used
     * @param data       the signal data points
     * @param calcMode   not used
     */
    public final void update(int weight, int multiplier, char[] data, CalendarController calcMode) {
        state.index = weight;
        state.analyser.computeSpectrum(data, null);
    }

    /**
     * Applies analysis parameters.
     *
     * @param params        the signal processing parameters
     * @param supplementary additional parameters
     * @return an array of analyzed signal values
     */
    public final Sample[] analyze(Parameters params, CalcMode supplementary) {
        return state.analyser.buildSamples(params, supplementary);
    }
}
