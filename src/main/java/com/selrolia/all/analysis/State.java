package com.selrolia.all.analysis;

/**
 * index stays zero until SignalProcessor.update sets it. buffer is created here, so it is non-null
 * from construction.
 */
public final class State {
    int index;
    SignalProcessor2 buffer;

    public State() {
        buffer = new SignalProcessor2();
    }
}
