package com.selrolia.all.analysis;

/**
 * index stays zero until SignalProcessor.update sets it. buffer is created here, so it is non-null
 * from construction.
 */
public final class State {
    int index;
    SpectrumBuffer buffer;

    public State() {
        buffer = new SpectrumBuffer();
    }
}
