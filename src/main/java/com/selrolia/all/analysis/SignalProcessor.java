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
     * @param amplitude  the value stored as the state amplitude
     * @param multiplier not used
     * @param data       the signal data points
     * @param controller not used
     */
    public final void update(int amplitude, int multiplier, char[] data, CalendarController controller) {
        state.amplitude = amplitude;
        state.analyser.computeSpectrum(data, null);
    }

    /**
     * Applies analysis parameters.
     *
     * @param params the signal processing parameters
     * @param mode   the calculation mode
     * @return an array of analyzed signal values
     */
    public final Sample[] analyze(Parameters params, CalcMode mode) {
        return state.analyser.buildSamples(params, mode);
    }
}
