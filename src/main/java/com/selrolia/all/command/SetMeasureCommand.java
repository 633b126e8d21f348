package com.selrolia.all.command;

import com.selrolia.all.alarm.FrameCodec;
import com.selrolia.all.protocol.CommandType;
import com.selrolia.all.protocol.MeasureMode;
import com.selrolia.all.protocol.ProtocolFrame;

public final class SetMeasureCommand extends ProtocolFrame {
    private byte sensorId;
    private byte sequence;
    private short lowLimit;
    private short highLimit;

    /**
     * Initialize a device measurement parametrization command instance.
     *
     * @param serial the serial number of the target device
     * @param mode the measurement mode
     * @param lowLimit the lower boundary to analyze
     * @param highLimit the higher boundary to analyze
     */
    public SetMeasureCommand(byte[] serial, MeasureMode mode, short lowLimit, short highLimit) {
        super(CommandType.cmd_WRK_MEAS_SET);

        this.serialBytes = serial;
        sensorId = mode.getCode();
        this.lowLimit = lowLimit;
        this.highLimit = highLimit;
        sequence = 0x0;

        sourceId = generateSourceId();
        byte[] lowLimitBytes = FrameCodec.toBytes(lowLimit);
        byte[] highLimitBytes = FrameCodec.toBytes(highLimit);

        // The checksum covers header, serial, sourceId, sensorId and both limit byte pairs,
        // wrapped to one byte. sequence is not included.
        checksum = (byte) (header + serialBytes[0] + serialBytes[1] + serialBytes[2] + serialBytes[3] +
                sourceId + sensorId + lowLimitBytes[0] + lowLimitBytes[1] + highLimitBytes[0] + highLimitBytes[1]);

        // Indexes 7 and 9 to 11 stay zero. The limits and checksum are appended by
        // FrameCodec.concat, not stored here.
        byte[] firstLevel = new byte[12];
        firstLevel[0] = header;
        firstLevel[1] = serialBytes[0];
        firstLevel[2] = serialBytes[1];
        firstLevel[3] = serialBytes[2];
        firstLevel[4] = serialBytes[3];
        firstLevel[5] = sourceId;
        firstLevel[6] = sensorId;
        firstLevel[8] = sequence;

        encodedFrame = FrameCodec.concat(firstLevel, lowLimitBytes, highLimitBytes, new byte[]{checksum});
    }

    @Override
    public final void parse(byte[] data) {
    }
}
