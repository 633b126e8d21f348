package com.selrolia.all.analysis;

/**
 * amplitude stays zero until SignalProcessor.update sets it. analyser is created here, so it is
 * non-null from construction.
 */
public final class State {
    int amplitude;
    SpectrumAnalyser analyser;

    public State() {
        analyser = new SpectrumAnalyser();
    }
}
