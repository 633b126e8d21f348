package com.selrolia.all.measure;

/**
 * Stages of a measuring run. UsbPort sends them as ordinals, so the order is part of the
 * broadcast.
 */
public enum MeasureEvent {
    CmdSrvSnREAD,
    CmdWrkMeasREAD,
    Canceled,
    BuildDataForCurMeasure,
    EndMeasuring,
    StartProcessingMeasures,
    ProcessMeasure,
    EndProcessingMeasures,
    End
}
