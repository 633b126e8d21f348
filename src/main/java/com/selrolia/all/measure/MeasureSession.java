/*
 * Runs a measurement session over a USB port and turns the collected signal into stored per-organ
 * results. connect starts a write transfer whose frames come back to onReceive, which dispatches
 * them through the table from commandOrdinals: a serial-number answer triggers a start request,
 * read answers append raw bytes, and a set answer in stop mode decodes those bytes into one cycle
 * of 16-bit samples. After four cycles a measurement's buffers go to sampleSets, and after
 * measureCount measurements MeasureRunTask runs to completion before PostMeasureTask is started.
 * The static helpers share the session's fields: processMeasure fills primaryValues,
 * secondaryValues and a result table and sends extra data, collectResults copies these into the
 * history row picked by getPhaseShift, the average methods fold the history rows back into the
 * current arrays, and applyDynamicsRules and saveResult finish from the three result tables.
 */
package com.selrolia.all.measure;

import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.MeasurementContract;
import com.selrolia.all.db.store.OrganSystem;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.protocol.CommandType;
import com.selrolia.all.protocol.FrameFactory;
import com.selrolia.all.protocol.MeasureMode;
import com.selrolia.all.protocol.ProtocolFrame;
import com.selrolia.all.analysis.AveragingMode;
import com.selrolia.all.analysis.ColorResolver;
import com.selrolia.all.analysis.ChangeWeights;
import com.selrolia.all.analysis.CalcMode;
import com.selrolia.all.analysis.ColorTag;
import com.selrolia.all.analysis.Parameters;
import com.selrolia.all.analysis.RiskMonitor;
import com.selrolia.all.analysis.SegmentStats;
import com.selrolia.all.protocol.answer.MeasureReadAnswer;
import com.selrolia.all.protocol.answer.MeasureSetAnswer;
import com.selrolia.all.command.ReadFunctionCommand;
import com.selrolia.all.command.ReadSerialNumberCommand;
import com.selrolia.all.command.SetMeasureCommand;
import com.selrolia.all.ui.view.SemaphoreColor;
import com.selrolia.all.usb.UsbPort;
import com.selrolia.all.usb.driver.UsbDriver;
import com.selrolia.all.usb.transfer.TransferListener;
import com.selrolia.all.usb.transfer.UsbTransfer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements TransferListener so the write transfer created in connect can hand received bytes to
 * onReceive and failures to onError.
 */
public final class MeasureSession implements TransferListener {
    /**
     * Lazily built cache that maps each CommandType ordinal to the case number used by onReceive;
     * see commandOrdinals.
     */
    private static int[] commandSwitchTable;
    @Deprecated
    static int fileCounter = 0;

    /**
     * Transfer used for commands and for the frames handled by onReceive; created by connect and
     * released by close.
     */
    private UsbTransfer writeTransfer;
    /**
     * Short-lived transfer opened by startMeasure for each extra-data exchange, with its own
     * listener instead of this session.
     */
    private UsbTransfer readTransfer;
    /**
     * Two single-thread executors keep the write transfer and the extra-data transfers from
     * queuing behind each other; a second extra-data transfer submitted to commandExecutor waits
     * until the previous task returns.
     */
    private final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService commandExecutor = Executors.newSingleThreadExecutor();
    SelroliaApp app;
    /**
     * Set by sendInit; connect checks it together with deviceInfo so it does not send a second
     * serial request while the serial is still unknown.
     */
    private boolean sendPending;
    /**
     * Serial bytes taken from the device's answers; passed to the set and read-function commands
     * and to ColorResolver.calculate.
     */
    byte[] deviceInfo;
    /**
     * Number of measurements requested in beginSession; the value 3 selects the shifted history
     * layout in getPhaseShift and the special rules in the averages, while any other value lets
     * loadRecentHistory add stored records.
     */
    int measureCount;

    /**
     * Samples of the cycle being decoded, 65536 slots; static, so it is shared by every instance
     * of this class.
     */
    private static char[] rawSamples;
    /**
     * One char[4][65536] block per finished measurement, in measurement order, read by
     * processMeasure with a 0-based index.
     */
    ArrayList sampleSets;
    /**
     * Four cycle rows of decoded samples for the current measurement; row cycleIndex - 1 receives
     * each decoded cycle.
     */
    private static char[][] sampleBuffers;
    /**
     * 1-based number of the measurement in progress; reaching measureCount + 1 ends the session.
     */
    private int measureIndex;
    /**
     * Count of set answers with a non-stop mode in the current measurement; the fourth completes a
     * measurement.
     */
    private int cycleIndex;
    /**
     * Read answers counted in the current cycle, used only for progress reports.
     */
    private int sampleIndex;
    private boolean measuring = false;
    /**
     * Raw bytes of all read answers since the last cycle ended, in arrival order; onReceive
     * decodes and then clears them.
     */
    private ArrayList pendingBytes;
    /**
     * 1-based measurement number most recently passed to processMeasure; getPhaseShift depends on
     * it.
     */
    int phase;

    /**
     * Answer bytes of the extra-data request; startMeasure clears them before sending and checks
     * them after one second, and collectResults reads bytes 0 and 1.
     */
    byte[] statusBytes;
    private RiskMonitor sensorDevice;
    private UsbPort usbPort;

    /**
     * Three tables of four string columns filled by processMeasure: 0 the parenthesised values, 1
     * comma-separated patterns, 2 row names compared with the getNosologyList entries, 3 grade
     * levels; the table index follows the measurement order through getPhaseShift.
     */
    ArrayList resultTables;
    /**
     * Set when a set answer without mode arrives while idle, so the next stop-mode answer is
     * absorbed instead of being taken as a cancel or as data.
     */
    private boolean resendPending;
    ColorResolver processor;

    /**
     * 21 systems in the order of the flag arrays; saveResult pairs flagsA[i] and flagsB[i] with
     * entry i, so those arrays must not be longer than this one.
     */
    static final OrganSystem[] organSystems = {
            OrganSystem.IMUN_SYSTEM,
            OrganSystem.CARDIO_SYSTEM,
            OrganSystem.SPINE_CERVIVAL,
            OrganSystem.SPINE_THARACIC,
            OrganSystem.SPINE_LUMBOSACRAL,
            OrganSystem.BRONCHI,
            OrganSystem.LUNGS,
            OrganSystem.LIVER,
            OrganSystem.STOMACH,
            OrganSystem.COLON,
            OrganSystem.PANCREAS,
            OrganSystem.THYROID,
            OrganSystem.ADRENALS,
            OrganSystem.KIDNEY,
            OrganSystem.BLADDER,
            OrganSystem.PROSTATE,
            OrganSystem.UTERUS,

            OrganSystem.FALLOPIAN_TUBES,

            OrganSystem.PSYCHO_EMOTIONAL_COMPENSATORY_FORCES,
            OrganSystem.PSYCHO_EMOTIONAL_FATIGUE,
            OrganSystem.PSYCHO_EMOTIONAL_NEUROSIS,
    };
    /**
     * Per-index results of the current measurement, later averaged in place; -1 marks an index
     * that the averages leave untouched.
     */
    int[] primaryValues;
    int[] secondaryValues;

    /**
     * Four values set by collectResults: 0 the colour and 1 the tag from resolveColor, 2 and 3 the
     * two status bytes.
     */
    int[] classifications;
    /**
     * Copy of secondaryValues made by collectResults, later rewritten by averageFlagsA and
     * applyDynamicsRules; saved as the second level value per organ system, while flagsB is a copy
     * of primaryValues.
     */
    int[] flagsA;
    int[] flagsB;
    /**
     * History rows, one per measurement plus up to two stored records; row numbers come from
     * getPhaseShift, so with three measurements the first is kept in row 2 and the last in row 0.
     */
    int[][] historyPrimary;
    int[][] historySecondary;
    int[][] historyClass;
    int[][] historyFlagsA;
    int[][] historyFlagsB;

    /**
     * Only keeps the port and the application; no transfer is opened until connect or
     * beginSession.
     */
    public MeasureSession(UsbPort port) {
        this.usbPort = port;
        this.app = SelroliaApp.getInstance();
        sendPending = false;
    }

    /**
     * Rounds up only when CalendarController.fraction reports more than 0.5, so an exact half
     * rounds down; used for index 0 of the classifications.
     */
    private static int roundValue(double value) {
        int whole = (int) value;
        return CalendarController.fraction(value) > 0.5 ? whole + 1 : whole;
    }

    /**
     * Collects the trimmed, non-empty cells of one column in row order; skipped cells shorten the
     * list, so columns stay aligned only when each has the same rows filled, e.g. cells "a ", ""
     * and " b" give [a, b].
     */
    static ArrayList extractColumn(String[][] rows, int column) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            String cell = rows[i][column];
            if (!TextUtils.isEmpty(cell)) {
                list.add(cell.trim());
            }
        }
        return list;
    }

    /**
     * Ignored unless measuring, so frames after pause or stopMeasure add nothing; every encoded
     * byte is appended, framing included, because the decoder in onReceive skips the framing by
     * position.
     */
    private void handleData(final MeasureReadAnswer answer) {
        if (measuring) {
            sampleIndex++;
            notifyState(MeasureEvent.CmdWrkMeasREAD, measureIndex, cycleIndex,
                    sampleIndex);
            byte[] bytes = answer.getEncoded();
            for (int i = 0; i < bytes.length; i++) {
                pendingBytes.add(bytes[i]);
            }
        }
    }

    /**
     * Forwards progress to the port's sendMeasurement.
     */
    final void notifyState(MeasureEvent event, int measure, int cycle, int sample) {
        this.usbPort.sendMeasurement(event, measure, cycle, sample);
    }

    /**
     * Processes the measurement at a 0-based index: computes its results with a ColorResolver set
     * up from the active user's sex and age and fixed parameters, appends four columns to the
     * result table for this phase, and then sends the extra data through startMeasure.
     */
    static void processMeasure(MeasureSession session, int index) {
        UserProfile settings = session.app.getActiveUser();
        // phase must be set before getPhaseShift is called below, since the table choice depends
        // on it.
        session.phase = index + 1;
        session.notifyState(MeasureEvent.ProcessMeasure, index + 1, 0, 0);
        int sex = settings.getSex();
        int age = settings.getAge();
        Parameters config = new Parameters();
        AveragingMode averageMode = AveragingMode.AVG_MODE;
        CalcMode corridorType = CalcMode.RelCoridor;
        config.corridorPercent = 35.0;
        config.window = 100.0;
        config.weights = new ChangeWeights(3.0, 6.0, 9.0, 18.0, 100.0, 2.0, 3.0, 4.0, 5.0, 6.0);
        config.enabled = true;
        config.passThreshold = 0.001;
        config.ready = true;
        config.inverted = false;
        session.processor = new ColorResolver(sex, age, config);
        // Element 0 of the result becomes primaryValues and element 1 secondaryValues.
        ArrayList result = session.processor.calculate(session.deviceInfo, (char[][]) session.sampleSets.get(index));
        // Offline mode or a null result skips all table work and reports an error instead, so no
        // extra data is sent for this measurement.
        if (!session.app.isOffline() && result != null) {
            session.primaryValues = (int[]) result.get(0);
            session.secondaryValues = (int[]) result.get(1);
            Log.v("RES1 FROM PROCESSING", Arrays.toString(session.primaryValues));
            Log.v("RES2 FROM PROCESSING", Arrays.toString(session.secondaryValues));
            ArrayList rowIndexes = new ArrayList();
            // Requests rows 0 to 70, 71 in all.
            for (int i = 0; i <= 70; i++) {
                rowIndexes.add(Integer.valueOf(i));
            }
            String[][] rows = session.processor.buildStrings(rowIndexes, false);
            int shift = session.getPhaseShift();
            int count = session.measureCount;
            // With measureCount 3, phase 1 gives shift 2 and table 0, phase 2 shift 1 and table 1,
            // phase 3 shift 0 and table 2; with any other count the table is measureCount - 1,
            // which must stay below the three tables made in beginSession. Row columns 2, 7, 0 and
            // 5 become table columns 0 to 3.
            ArrayList table = (ArrayList) session.resultTables.get(count - shift - 1);
            ((ArrayList) table.get(0)).addAll(extractColumn(rows, 2));
            ((ArrayList) table.get(1)).addAll(extractColumn(rows, 7));
            ((ArrayList) table.get(2)).addAll(extractColumn(rows, 0));
            ((ArrayList) table.get(3)).addAll(extractColumn(rows, 5));
            session.processor.getEngine();
            // The bound comes from table 0, so the current table needs at least that many entries;
            // each column 0 entry is cut to the text after the first "(" minus its last character,
            // e.g. "Liver (7)" becomes "7", and an entry without "(" becomes null.
            for (int i = 0; i < ((ArrayList) ((ArrayList) session.resultTables.get(0)).get(0)).size(); i++) {
                String text = (String) ((ArrayList) table.get(0)).get(i);
                // keep only the value in parentheses
                String inner = text.contains("(") ? text.substring(text.indexOf("(") + 1, text.length() - 1) : null;
                ((ArrayList) table.get(0)).set(i, inner);
                // Column 3 must hold an integer string; it is replaced by the clamped grade score
                // of the grade range that value falls in.
                String level = String.valueOf(RiskMonitor.clamp(RiskMonitor.gradeScore(RiskMonitor.gradeOfRange(
                        (double) Integer.parseInt((String) ((ArrayList) table.get(3)).get(i))))));
                ((ArrayList) table.get(3)).set(i, level);
            }
            // startMeasure takes its engine from the ColorResolver created above, so it must
            // follow calculate.
            session.startMeasure(index);
            return;
        }
        session.reportError("Problem with additional data in " + (index + 1) + " measure");
    }

    /**
     * Reports the event with -1 for measure, cycle and sample whatever numbers are passed.
     */
    static void notifyWithoutProgress(MeasureSession session, MeasureEvent event, int measure, int cycle, int sample) {
        session.notifyState(event, -1, -1, -1);
    }

    static void reportSessionError(MeasureSession session, String message) {
        session.reportError(message);
    }

    private void reportError(String message) {
        long now = System.currentTimeMillis();
        this.usbPort.reportError(message);
    }

    /**
     * Patterns 1, 3 and 5 from classifyPattern, each of which begins with a rise from the first to
     * the second value.
     */
    private static boolean isOddMode(byte mode) {
        return mode == 1 || mode == 3 || mode == 5;
    }

    /**
     * Classifies the first four comma-separated integers by the direction of each step: 1 up,
     * down, flat; 2 down, up, flat; 3 up, down, up; 4 down, up, down; 5 up, down, down; 6 down,
     * up, up; anything else 0. For example "1,3,2,2" gives 1 and "5,2,4,6" gives 6; further values
     * are ignored, and fewer than four or a non-number throws.
     */
    private static byte classifyPattern(String pattern) {
        String[] parts = pattern.split(",");
        ArrayList values = new ArrayList(Arrays.asList(parts));
        return Integer.parseInt((String) values.get(0)) < Integer.parseInt((String) values.get(1))
                && Integer.parseInt((String) values.get(1)) > Integer.parseInt((String) values.get(2))
                && Integer.parseInt((String) values.get(2)) == Integer.parseInt((String) values.get(3))
                ? (byte) 1 : Integer.parseInt((String) values.get(0)) > Integer.parseInt((String) values.get(1))
                && Integer.parseInt((String) values.get(1)) < Integer.parseInt((String) values.get(2))
                && Integer.parseInt((String) values.get(2)) == Integer.parseInt((String) values.get(3))
                ? (byte) 2 : Integer.parseInt((String) values.get(0)) < Integer.parseInt((String) values.get(1))
                && Integer.parseInt((String) values.get(1)) > Integer.parseInt((String) values.get(2))
                && Integer.parseInt((String) values.get(2)) < Integer.parseInt((String) values.get(3))
                ? (byte) 3 : Integer.parseInt((String) values.get(0)) > Integer.parseInt((String) values.get(1))
                && Integer.parseInt((String) values.get(1)) < Integer.parseInt((String) values.get(2))
                && Integer.parseInt((String) values.get(2)) > Integer.parseInt((String) values.get(3))
                ? (byte) 4 : Integer.parseInt((String) values.get(0)) < Integer.parseInt((String) values.get(1))
                && Integer.parseInt((String) values.get(1)) > Integer.parseInt((String) values.get(2))
                && Integer.parseInt((String) values.get(2)) > Integer.parseInt((String) values.get(3))
                ? (byte) 5 : Integer.parseInt((String) values.get(0)) > Integer.parseInt((String) values.get(1))
                && Integer.parseInt((String) values.get(1)) < Integer.parseInt((String) values.get(2))
                && Integer.parseInt((String) values.get(2)) < Integer.parseInt((String) values.get(3))
                ? (byte) 6 : (byte) 0;
    }

    /**
     * Sends the extra data for one measurement over a new read transfer and then waits one second
     * for the answer; the payload holds engine levels, sex and age in bytes 0 to 11 and then six
     * bytes per non-null channel.
     */
    private void startMeasure(final int measureNumber) {
        sensorDevice = processor.getEngine();
        RiskMonitor engine = sensorDevice;
        byte[] device = deviceInfo;
        statusBytes = null;
        UsbDriver driver = this.usbPort.getDriver();
        // The listener gets this session and the measurement number, and the transfer is started
        // on commandExecutor before anything is sent on it.
        readTransfer = new UsbTransfer(driver, new ExtraDataListener(this, measureNumber));
        commandExecutor.submit(readTransfer);
        byte systolic = engine.computeLevel(101, 1000);
        byte diastolic = engine.computeLevel(102, 1000);
        byte pulsezone = engine.computeLevel(103, 1000);
        byte pulselevel = engine.computeLevel(104, 1000);
        // 456 bytes leave room for 12 leading bytes plus 74 channels of six bytes. Each value is
        // cast to byte, so only its low eight bits are sent.
        byte[] payload = new byte[456];
        payload[0] = systolic;
        payload[1] = diastolic;
        payload[2] = pulsezone;
        // The pulse zone is repeated in bytes 2..5 and the pulse level in bytes 6..9.
        payload[3] = pulsezone;
        payload[4] = pulsezone;
        payload[5] = pulsezone;
        payload[6] = pulselevel;
        payload[7] = pulselevel;
        payload[8] = pulselevel;
        payload[9] = pulselevel;
        payload[10] = (byte) engine.getSex();
        payload[11] = (byte) engine.getAge();

        // offset is pre-incremented, so the first channel fills bytes 12 to 17, the second 18 to
        // 23, and null channels take no space.
        int offset = 11;
        SegmentStats[] channels = engine.getChannels();
        for (int i = 0; i < channels.length; i++) {
            if (channels[i] != null) {
                payload[++offset] = (byte) channels[i].getId();
                payload[++offset] = (byte) channels[i].getMaxAge();
                payload[++offset] = (byte) channels[i].getSex();
                payload[++offset] = (byte) channels[i].getParentId();
                payload[++offset] = (byte) (engine.isInAgeRange(channels[i]) ? 1 : 0);
                payload[++offset] = (byte) engine.aggregate(channels[i].getId(), 0);
            }
        }

        ReadFunctionCommand command = new ReadFunctionCommand(device, payload);
        readTransfer.send(command.getEncoded());

        // Busy-waits one second on the calling thread; statusBytes must be set by then, or an
        // error naming this measurement is reported.
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < 1000) {
            // wait
        }

        // Both branches close and drop the transfer; only the else branch catches an exception
        // from close, so in the failure branch it reaches the caller.
        if (statusBytes == null) {
            reportError("Problem with additional data in " + (measureNumber + 1) + " measure");
            // The late answer, if any, is left to the next reader.
            readTransfer.close();
            readTransfer = null;
        } else {
            try {
                readTransfer.close();
                readTransfer = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * When measureCount is not 3, appends up to two stored measurements from the last 48 hours as
     * extra history rows after the session's own rows, so the averages also cover them. Example:
     * measureCount 1 and two recent records grow each history array to three rows, with the
     * records in rows 1 and 2.
     */
    static void loadRecentHistory(MeasureSession session) {
        if (session.measureCount != 3) {
            // only measurements from the last 48 hours are taken into account
            long since = System.currentTimeMillis() - 172800000L;
            ArrayList records = new ArrayList();
            Cursor cursor = MeasurementContract.queryAll();
            // Reading stops after two records or at the first record older than the cutoff, so
            // rows after it are not examined even if newer; which records are used depends on the
            // order queryAll returns.
            while (cursor.moveToNext() && records.size() < 2) {
                Measurement record = new Measurement(cursor);
                if (since > record.getTimestamp()) {
                    break;
                }
                records.add(record);
            }
            cursor.close();
            // With one record each array grows by one row at index measureCount; with none the
            // arrays keep their length.
            if (records.size() == 1) {
                session.historyPrimary = Arrays.copyOf(session.historyPrimary, session.measureCount + 1);
                session.historySecondary = Arrays.copyOf(session.historySecondary, session.measureCount + 1);
                session.historyClass = Arrays.copyOf(session.historyClass, session.measureCount + 1);
                session.historyFlagsA = Arrays.copyOf(session.historyFlagsA, session.measureCount + 1);
                session.historyFlagsB = Arrays.copyOf(session.historyFlagsB, session.measureCount + 1);
                session.historyPrimary[session.measureCount] = ((Measurement) records.get(0)).getFirstSeries();
                session.historySecondary[session.measureCount] = ((Measurement) records.get(0)).getSecondSeries();
                session.historyClass[session.measureCount] = ((Measurement) records.get(0)).getThirdSeries();
                session.historyFlagsA[session.measureCount] = ((Measurement) records.get(0)).getXValues();
                session.historyFlagsB[session.measureCount] = ((Measurement) records.get(0)).getYValues();
                return;
            }
            if (records.size() > 1) {
                session.historyPrimary = Arrays.copyOf(session.historyPrimary, session.measureCount + 2);
                session.historySecondary = Arrays.copyOf(session.historySecondary, session.measureCount + 2);
                session.historyClass = Arrays.copyOf(session.historyClass, session.measureCount + 2);
                session.historyFlagsA = Arrays.copyOf(session.historyFlagsA, session.measureCount + 2);
                session.historyFlagsB = Arrays.copyOf(session.historyFlagsB, session.measureCount + 2);
                session.historyPrimary[session.measureCount] = ((Measurement) records.get(0)).getFirstSeries();
                session.historyPrimary[session.measureCount + 1] = ((Measurement) records.get(1)).getFirstSeries();
                session.historySecondary[session.measureCount] = ((Measurement) records.get(0)).getSecondSeries();
                session.historySecondary[session.measureCount + 1] = ((Measurement) records.get(1)).getSecondSeries();
                session.historyClass[session.measureCount] = ((Measurement) records.get(0)).getThirdSeries();
                session.historyClass[session.measureCount + 1] = ((Measurement) records.get(1)).getThirdSeries();
                session.historyFlagsA[session.measureCount] = ((Measurement) records.get(0)).getXValues();
                session.historyFlagsA[session.measureCount + 1] = ((Measurement) records.get(1)).getXValues();
                session.historyFlagsB[session.measureCount] = ((Measurement) records.get(0)).getYValues();
                session.historyFlagsB[session.measureCount + 1] = ((Measurement) records.get(1)).getYValues();
            }
        }
    }

    /**
     * Patterns 2, 4 and 6, each of which begins with a fall.
     */
    private static boolean isEvenMode(byte mode) {
        return mode == 2 || mode == 4 || mode == 6;
    }

    /**
     * Replaces each primary value that is not -1 by the mean of that index over all history rows,
     * rounding up only when the fraction exceeds 0.5. Every history row must be non-null and at
     * least as long as primaryValues.
     */
    static void averagePrimary(MeasureSession session) {
        for (int i = 0; i < session.primaryValues.length; i++) {
            double sum = 0.0;
            if (session.primaryValues[i] != -1) {
                for (int j = 0; j < session.historyPrimary.length; j++) {
                    sum += (double) session.historyPrimary[j][i];
                }
                double average = sum / session.historyPrimary.length;
                if (Math.abs(CalendarController.fraction(average)) <= 0.5) {
                    session.primaryValues[i] = (int) average;
                } else {
                    session.primaryValues[i] = (int) average + 1;
                }
            }
        }
    }

    /**
     * Waits 3 seconds, or 10 when longDelay is set, by looping on the calling thread, which holds
     * up onReceive for that time when called from it; then asks the device to install and start a
     * measurement.
     */
    private void sendStartRequest(boolean longDelay) {
        int delay = 3000;
        if (longDelay) {
            delay = 10000;
        }
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < delay) {
            // wait
        }
        byte[] encoded = new SetMeasureCommand(deviceInfo, MeasureMode.install_and_start,
                (short) 1526, (short) -1).getEncoded();
        writeTransfer.send(encoded);
        Log.v("REQUEST", "START");
    }

    /**
     * Sends a serial-number request and marks it pending; the answer is handled in onReceive.
     */
    private void sendInit() {
        ReadSerialNumberCommand command = new ReadSerialNumberCommand();
        writeTransfer.send(command.getEncoded());
        sendPending = true;
    }

    /**
     * Averages like averagePrimary over historySecondary, after the three-measurement adjustment
     * below; that adjustment writes into the history rows themselves.
     */
    static void averageSecondary(MeasureSession session) {
        for (int i = 0; i < session.secondaryValues.length; i++) {
            double sum = 0.0;
            if (session.secondaryValues[i] != -1) {
                // a last value lower by exactly one than both earlier ones pulls them down to it
                if (session.measureCount == 3 && session.historySecondary[2][i] < session.historySecondary[1][i]
                        && session.historySecondary[2][i] < session.historySecondary[0][i]
                        && session.historySecondary[1][i] - session.historySecondary[2][i] == 1
                        && session.historySecondary[0][i] - session.historySecondary[2][i] == 1) {
                    session.historySecondary[0][i] = session.historySecondary[2][i] + 1;
                    session.historySecondary[1][i] = session.historySecondary[2][i] + 1;
                }
                for (int j = 0; j < session.historySecondary.length; j++) {
                    sum += (double) session.historySecondary[j][i];
                }
                double average = sum / session.historySecondary.length;
                if (Math.abs(CalendarController.fraction(average)) <= 0.5) {
                    session.secondaryValues[i] = (int) average;
                } else {
                    session.secondaryValues[i] = (int) average + 1;
                }
            }
        }
    }

    /**
     * Maps the phase to a history row and table offset: only with measureCount 3, phase 1 gives 2,
     * phase 2 gives 1 and anything else 0; collectResults uses it as the row, processMeasure
     * subtracts it from measureCount - 1.
     */
    final int getPhaseShift() {
        int shift = 0;
        if (measureCount == 3) {
            switch (phase) {
                case 1:
                    shift = 2;
                    break;
                case 2:
                    shift = 1;
                    break;
            }
        }
        return shift;
    }

    /**
     * Averages the classifications over historyClass like the other averages, except index 0,
     * which uses roundValue and is lowered by one when the average is above 3.5 and
     * historyClass[2][1] is at least 6, or the average is at most 3.0 and that value is at least
     * 8. This needs at least three history rows, and an average above 3.0 up to 3.5 is never
     * lowered.
     */
    static void averageClassification(MeasureSession session) {
        for (int i = 0; i < session.classifications.length; i++) {
            double sum = 0.0;
            if (session.classifications[i] != -1) {
                for (int j = 0; j < session.historyClass.length; j++) {
                    sum += (double) session.historyClass[j][i];
                }
                double average = sum / session.historyClass.length;
                if (i == 0) {
                    if (average > 3.5 && session.historyClass[2][1] >= 6
                            || average <= 3.0 && session.historyClass[2][1] >= 8) {
                        session.classifications[i] = roundValue(average) - 1;
                        continue;
                    }
                    session.classifications[i] = roundValue(average);
                } else {
                    if (Math.abs(CalendarController.fraction(average)) <= 0.5) {
                        session.classifications[i] = (int) average;
                        continue;
                    }
                    session.classifications[i] = (int) average + 1;
                }
            }
        }
    }

    /**
     * Same steps as averageSecondary, on flagsA and historyFlagsA.
     */
    static void averageFlagsA(MeasureSession session) {
        for (int i = 0; i < session.flagsA.length; i++) {
            double sum = 0.0;
            if (session.flagsA[i] != -1) {
                // a last value lower by exactly one than both earlier ones pulls them down to it
                if (session.measureCount == 3 && session.historyFlagsA[2][i] < session.historyFlagsA[1][i]
                        && session.historyFlagsA[2][i] < session.historyFlagsA[0][i]
                        && session.historyFlagsA[1][i] - session.historyFlagsA[2][i] == 1
                        && session.historyFlagsA[0][i] - session.historyFlagsA[2][i] == 1) {
                    session.historyFlagsA[0][i] = session.historyFlagsA[2][i] + 1;
                    session.historyFlagsA[1][i] = session.historyFlagsA[2][i] + 1;
                }
                for (int j = 0; j < session.historyFlagsA.length; j++) {
                    sum += (double) session.historyFlagsA[j][i];
                }
                double average = sum / session.historyFlagsA.length;
                if (Math.abs(CalendarController.fraction(average)) <= 0.5) {
                    session.flagsA[i] = (int) average;
                } else {
                    session.flagsA[i] = (int) average + 1;
                }
            }
        }
    }

    /**
     * Same steps as averagePrimary, on flagsB and historyFlagsB.
     */
    static void averageFlagsB(MeasureSession session) {
        for (int i = 0; i < session.flagsB.length; i++) {
            double sum = 0.0;
            if (session.flagsB[i] != -1) {
                for (int j = 0; j < session.historyFlagsB.length; j++) {
                    sum += (double) session.historyFlagsB[j][i];
                }
                double average = sum / session.historyFlagsB.length;
                if (Math.abs(CalendarController.fraction(average)) <= 0.5) {
                    session.flagsB[i] = (int) average;
                } else {
                    session.flagsB[i] = (int) average + 1;
                }
            }
        }
    }

    /**
     * Reads resultTables[table][column][row]; cellValue parses it, so it throws on null or
     * non-numeric text such as an entry that had no parentheses.
     */
    private static String cellText(MeasureSession session, int table, int column, int row) {
        return (String) ((ArrayList) ((ArrayList) session.resultTables.get(table)).get(column)).get(row);
    }

    private static int cellValue(MeasureSession session, int table, int column, int row) {
        return Integer.parseInt(cellText(session, table, column, row));
    }

    /**
     * Overrides flagsA per result row from how the values and patterns change across the three
     * result tables, for rows whose names match certain getNosologyList entries. All three tables
     * need at least as many rows as table 0, and flagsA must be at least that long.
     */
    static void applyDynamicsRules(MeasureSession session) {
        List names = CalendarController.getNosologyList();
        int rowCount = ((ArrayList) ((ArrayList) session.resultTables.get(0)).get(0)).size();
        for (int i = 0; i < rowCount; i++) {
            // First pass: only rows at 3 or more whose name equals list entry 13, 5 or 8;
            // cellValue on column 0 compares the row's value in tables 0, 1 and 2, and the
            // patterns come from column 1 of each table.
            if (session.flagsA[i] >= 3 && (cellText(session, 0, 2, i).equals(names.get(13))
                    || cellText(session, 0, 2, i).equals(names.get(5))
                    || cellText(session, 0, 2, i).equals(names.get(8)))) {
                byte first = classifyPattern(cellText(session, 0, 1, i));
                byte second = classifyPattern(cellText(session, 1, 1, i));
                byte third = classifyPattern(cellText(session, 2, 1, i));
                boolean favorable;
                boolean matched;
                // The six shapes are tried in order and the first that fits decides; favorable is
                // set only in a shape that also sets matched.
                if (cellValue(session, 0, 0, i) > cellValue(session, 1, 0, i)
                        && cellValue(session, 1, 0, i) == cellValue(session, 2, 0, i)
                        && isOddMode(first) && isOddMode(second) && isOddMode(third)) {
                    favorable = first == 1 && second == 3 && third == 1;
                    matched = true;
                } else if (cellValue(session, 0, 0, i) > cellValue(session, 2, 0, i)
                        && cellValue(session, 1, 0, i) < cellValue(session, 0, 0, i)
                        && cellValue(session, 1, 0, i) > cellValue(session, 2, 0, i)
                        && isOddMode(first) && second == 0 && isOddMode(third)) {
                    favorable = first == 1 && third == 5;
                    matched = true;
                } else if (cellValue(session, 0, 0, i) > cellValue(session, 2, 0, i)
                        && cellValue(session, 1, 0, i) < cellValue(session, 0, 0, i)
                        && cellValue(session, 1, 0, i) > cellValue(session, 2, 0, i)
                        && isOddMode(first) && second == 0 && isEvenMode(third)) {
                    favorable = (first == 1 || first == 5) && third == 6;
                    matched = true;
                } else if (cellValue(session, 0, 0, i) > cellValue(session, 1, 0, i)
                        && cellValue(session, 1, 0, i) >= cellValue(session, 2, 0, i)
                        && isOddMode(first) && isEvenMode(second) && isEvenMode(third)) {
                    favorable = first == 3 && third == 4;
                    matched = true;
                } else if (cellValue(session, 0, 0, i) > cellValue(session, 1, 0, i)
                        && cellValue(session, 1, 0, i) > cellValue(session, 2, 0, i)
                        && first == 0 && isOddMode(second) && third == 0) {
                    favorable = second == 3;
                    matched = true;
                } else if (cellValue(session, 0, 0, i) > cellValue(session, 1, 0, i)
                        && cellValue(session, 2, 0, i) > cellValue(session, 1, 0, i)
                        && first == 0 && isEvenMode(second) && isOddMode(third)) {
                    favorable = second == 4 && third == 3;
                    matched = true;
                } else {
                    favorable = false;
                    matched = false;
                }
                // A match first resets the flag to 3; a favorable shape then lowers it to 1 when
                // classifications[3] is 0 or 1, to 2 when it is 2, and leaves 3 for any other
                // value.
                if (matched) {
                    session.flagsA[i] = 3;
                }
                if (favorable) {
                    if (session.classifications[3] != 0 && session.classifications[3] != 1) {
                        if (session.classifications[3] == 2) {
                            session.flagsA[i] = 2;
                        }
                    } else {
                        session.flagsA[i] = 1;
                    }
                }
            }
        }
        // Second pass over all rows, which can also change rows already handled by the first pass,
        // e.g. a row named like entry 5 that is still above 2.
        for (int i = 0; i < ((ArrayList) ((ArrayList) session.resultTables.get(0)).get(0)).size(); i++) {
            // Rows named like entry 12 gain one unless their grade in column 3 of table 0 is "1",
            // whatever their current flag.
            if (cellText(session, 0, 2, i).equals(names.get(12))) {
                if (!cellText(session, 0, 3, i).equals("1")) {
                    session.flagsA[i] = session.flagsA[i] + 1;
                }
            } else if (session.flagsA[i] > 2) {
                // Other rows are reconsidered only while above 2, with rules for list entries 5,
                // 10, 11 and 6.
                byte first = classifyPattern(cellText(session, 0, 1, i));
                byte second = classifyPattern(cellText(session, 1, 1, i));
                byte third = classifyPattern(cellText(session, 2, 1, i));
                boolean favorable;
                boolean matched;
                if (cellText(session, 0, 2, i).equals(names.get(5))) {
                    if (cellValue(session, 0, 0, i) < cellValue(session, 1, 0, i)
                            && cellValue(session, 1, 0, i) > cellValue(session, 2, 0, i)
                            && cellValue(session, 1, 0, i) - cellValue(session, 0, 0, i) >= 2
                            && cellValue(session, 1, 0, i) - cellValue(session, 2, 0, i) >= 2
                            && first == 0 && isOddMode(second) && isEvenMode(third)) {
                        favorable = second == 3 && third == 6;
                        matched = true;
                    } else {
                        favorable = false;
                        matched = false;
                    }
                } else if (cellText(session, 0, 2, i).equals(names.get(10))) {
                    if (cellValue(session, 0, 0, i) > cellValue(session, 1, 0, i)
                            && cellValue(session, 1, 0, i) > cellValue(session, 2, 0, i)
                            && isOddMode(first) && isOddMode(second) && third == 0) {
                        favorable = first == 3 && second == 3;
                        matched = true;
                    } else if (cellValue(session, 0, 0, i) >= cellValue(session, 1, 0, i)
                            && cellValue(session, 1, 0, i) > cellValue(session, 2, 0, i)
                            && first == 0 && isEvenMode(second) && isEvenMode(third)) {
                        favorable = second == 2 && third == 6;
                        matched = true;
                    } else {
                        favorable = false;
                        matched = false;
                    }
                } else if (cellText(session, 0, 2, i).equals(names.get(11))) {
                    if (cellValue(session, 0, 0, i) > cellValue(session, 1, 0, i)
                            && cellValue(session, 1, 0, i) < cellValue(session, 2, 0, i)
                            && cellValue(session, 0, 0, i) == cellValue(session, 2, 0, i)
                            && first == 0 && second == 0 && third == 0) {
                        // A drop of 6 to 10 from table 0 to table 1 counts as favorable without a
                        // match, so the flag is not first reset to 3; any other drop is a match
                        // without a favorable result. Example: values 12, 4, 12 give a drop of 8
                        // and a favorable result.
                        int drop = cellValue(session, 0, 0, i) - cellValue(session, 1, 0, i);
                        if (drop >= 6 && drop <= 10) {
                            favorable = true;
                            matched = false;
                        } else {
                            favorable = false;
                            matched = true;
                        }
                    } else if (cellValue(session, 0, 0, i) < cellValue(session, 1, 0, i)
                            && cellValue(session, 1, 0, i) > cellValue(session, 2, 0, i)
                            && cellValue(session, 0, 0, i) == cellValue(session, 2, 0, i)
                            && isEvenMode(first) && second == 0 && isEvenMode(third)) {
                        favorable = first == 2 && third == 2;
                        matched = true;
                    } else {
                        favorable = false;
                        matched = false;
                    }
                } else if (cellText(session, 0, 2, i).equals(names.get(6))) {
                    if (cellValue(session, 0, 0, i) < cellValue(session, 1, 0, i)
                            && cellValue(session, 1, 0, i) > cellValue(session, 2, 0, i)
                            && isOddMode(first) && isOddMode(second) && third == 0) {
                        favorable = first == 1 && second == 3;
                        matched = true;
                    } else if (cellValue(session, 0, 0, i) > cellValue(session, 1, 0, i)
                            && cellValue(session, 1, 0, i) < cellValue(session, 2, 0, i)
                            && isOddMode(first) && second == 0 && isOddMode(third)) {
                        favorable = first == 3 && third == 1;
                        matched = true;
                    } else if (cellValue(session, 0, 0, i) > cellValue(session, 1, 0, i)
                            && cellValue(session, 1, 0, i) == cellValue(session, 2, 0, i)
                            && isOddMode(first) && second == 0 && third == 0) {
                        favorable = first == 5;
                        matched = true;
                    } else if (cellValue(session, 0, 0, i) > cellValue(session, 1, 0, i)
                            && cellValue(session, 1, 0, i) == cellValue(session, 2, 0, i)
                            && (cellValue(session, 0, 0, i) - cellValue(session, 1, 0, i) == 4
                            || cellValue(session, 0, 0, i) - cellValue(session, 1, 0, i) == 5)
                            && first == 0 && isEvenMode(second) && isEvenMode(third)) {
                        favorable = second == 2 && third == 4;
                        matched = true;
                    } else {
                        favorable = false;
                        matched = false;
                    }
                } else {
                    favorable = false;
                    matched = false;
                }
                if (matched) {
                    session.flagsA[i] = 3;
                }
                // Unlike the first pass, any classifications[3] other than 0 or 1 gives 2 here.
                if (favorable) {
                    if (session.classifications[3] != 0 && session.classifications[3] != 1) {
                        session.flagsA[i] = 2;
                    } else {
                        session.flagsA[i] = 1;
                    }
                }
            }
        }
    }

    /**
     * Builds and saves one Measurement from the current arrays: the three series, a level pair per
     * organ system from flagsB and flagsA, the flag arrays themselves, and a semaphore code
     * derived from classifications 0 and 1, stored as both values of SCORE_SEMAFORE.
     */
    static void saveResult(MeasureSession session) {
        Measurement record = new Measurement();
        record.setSeries(session.primaryValues, session.secondaryValues, session.classifications);
        // Index i of the flag arrays belongs to organSystems[i], so flagsB must be at least as
        // long as flagsA.
        for (int i = 0; i < session.flagsA.length; i++) {
            record.setLevels(organSystems[i], session.flagsB[i], session.flagsA[i]);
        }
        record.setXyValues(session.flagsA, session.flagsB);
        int semaphore = SemaphoreColor.from(session.classifications[0], session.classifications[1]).getCode();
        record.setLevels(OrganSystem.SCORE_SEMAFORE, semaphore, semaphore);
        record.save();
    }

    /**
     * Writes flagsA, flagsB and the classifications, each value followed by "_" and the first two
     * lists ended by a newline, then the two status bytes, to a numbered file in external storage;
     * failures are only logged.
     */
    static void writeDebugFile(MeasureSession session) {
        File file = new File(Environment.getExternalStorageDirectory(), "TEST_OUT_" + fileCounter + ".mtd");
        // The counter advances even when the file cannot be created, so file numbers can be
        // skipped.
        fileCounter++;
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e("TDEVICE", e.getMessage());
        }
        try {
            FileOutputStream stream = new FileOutputStream(file);
            for (int i = 0; i < session.flagsA.length; i++) {
                stream.write((String.valueOf(session.flagsA[i]) + "_").getBytes());
            }
            stream.write("\n".getBytes());
            for (int i = 0; i < session.flagsB.length; i++) {
                stream.write((String.valueOf(session.flagsB[i]) + "_").getBytes());
            }
            stream.write("\n".getBytes());
            for (int i = 0; i < session.classifications.length; i++) {
                stream.write((String.valueOf(session.classifications[i]) + "_").getBytes());
            }
            // FileOutputStream.write(int) writes only the low eight bits, so each status byte goes
            // out as one raw byte rather than as text.
            stream.write(session.statusBytes[0]);
            stream.write(session.statusBytes[1]);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            Log.e("TDEVICE", e.getMessage());
        } catch (IOException e) {
            Log.e("TDEVICE", e.getMessage());
        }
    }

    /**
     * Fills the classifications and the flag arrays from the processor and the status bytes, then
     * copies all five current arrays into the history row chosen by getPhaseShift. It needs
     * processMeasure's values and a statusBytes array of at least two bytes.
     */
    static void collectResults(MeasureSession session) {
        session.classifications = new int[4];
        // Index 1 first carries the engine count into resolveColor and is then replaced by the
        // returned tag.
        session.classifications[1] = session.processor.getEngineCount();
        session.classifications[2] = session.statusBytes[0];
        session.classifications[3] = session.statusBytes[1];
        ColorTag evaluation = session.processor.resolveColor(session.classifications[1],
                session.classifications[2], session.classifications[3]);
        session.classifications[0] = evaluation.getColor();
        session.classifications[1] = evaluation.getTag();
        // flagsA starts as a copy of secondaryValues and flagsB of primaryValues, so later changes
        // to the flags leave the series untouched.
        session.flagsA = new int[session.secondaryValues.length];
        session.flagsB = new int[session.primaryValues.length];
        for (int i = 0; i < session.secondaryValues.length; i++) {
            session.flagsA[i] = session.secondaryValues[i];
        }
        for (int i = 0; i < session.primaryValues.length; i++) {
            session.flagsB[i] = session.primaryValues[i];
        }
        // Fresh arrays are stored, so later changes to the current arrays do not alter the
        // history; the row index must be below measureCount, the length set in beginSession.
        int shift = session.getPhaseShift();
        session.historyPrimary[shift] = new int[session.primaryValues.length];
        session.historySecondary[shift] = new int[session.secondaryValues.length];
        session.historyClass[shift] = new int[session.classifications.length];
        session.historyFlagsA[shift] = new int[session.flagsA.length];
        session.historyFlagsB[shift] = new int[session.flagsB.length];
        for (int i = 0; i < session.primaryValues.length; i++) {
            session.historyPrimary[shift][i] = session.primaryValues[i];
        }
        for (int i = 0; i < session.secondaryValues.length; i++) {
            session.historySecondary[shift][i] = session.secondaryValues[i];
        }
        for (int i = 0; i < session.classifications.length; i++) {
            session.historyClass[shift][i] = session.classifications[i];
        }
        for (int i = 0; i < session.flagsA.length; i++) {
            session.historyFlagsA[shift][i] = session.flagsA[i];
        }
        for (int i = 0; i < session.flagsB.length; i++) {
            session.historyFlagsB[shift][i] = session.flagsB[i];
        }
    }

    /**
     * Closes only the write transfer; a read transfer from startMeasure is closed there.
     */
    public final void close() {
        if (writeTransfer != null) {
            writeTransfer.close();
            writeTransfer = null;
        }
    }

    /**
     * Starts a session of count measurements: connects, resets counters and buffers, allocates
     * count history rows and three result tables of four columns, and requests the serial number,
     * whose answer leads to the first start request.
     */
    public final void beginSession(int count) {
        // connect may already send a serial request; sendInit at the end sends one in every case.
        connect();
        measuring = true;
        measureCount = count;
        rawSamples = new char[65536];
        int[] dims = new int[]{4, 65536};
        sampleBuffers = (char[][]) Array.newInstance(char.class, dims);
        pendingBytes = new ArrayList();
        resultTables = new ArrayList();
        for (int i = 0; i < 3; i++) {
            resultTables.add(new ArrayList());
        }
        for (int i = 0; i < 3; i++) {
            ArrayList list = (ArrayList) resultTables.get(i);
            for (int j = 0; j < 4; j++) {
                list.add(new ArrayList());
            }
        }
        cycleIndex = 0;
        // measureIndex is 1-based, while cycleIndex counts cycle answers from 0.
        measureIndex = 1;
        sampleIndex = 0;
        historyPrimary = new int[count][];
        historySecondary = new int[count][];
        historyClass = new int[count][];
        historyFlagsA = new int[count][];
        historyFlagsB = new int[count][];
        pendingBytes = new ArrayList();
        sampleSets = new ArrayList();
        sendInit();
    }

    /**
     * Clears measuring before sending stop, so read answers still arriving are dropped and the
     * stop answer is taken as a cancel or a resend rather than as data. Needs writeTransfer, that
     * is connect called and close not called since.
     */
    public final void stopMeasure(boolean finish) {
        measuring = false;
        byte[] encoded = new SetMeasureCommand(deviceInfo, MeasureMode.stop,
                (short) 0, (short) 0).getEncoded();
        writeTransfer.send(encoded);
    }

    /**
     * Falls back to toString when the exception has no message, so the port receives some text.
     */
    @Override
    public final void onError(Exception e) {
        String message = e.getMessage();
        if (message == null) {
            message = e.toString();
        }
        this.usbPort.reportError(message);
    }

    /**
     * Builds the lookup once: the handled answers map to 2 for the serial, 6 for measure set and 8
     * for measure read, the other listed commands to 1, 3, 4, 5, 7, 9 and 10, which onReceive has
     * no case for, and unlisted commands keep 0. A constant missing at runtime is skipped and
     * keeps 0.
     */
    private static int[] commandOrdinals() {
        int[] ordinals = commandSwitchTable;
        // Not synchronized; two threads may both build the table, but the contents come out the
        // same.
        if (ordinals == null) {
            ordinals = new int[CommandType.values().length];
            try {
                ordinals[CommandType.ans_cmd_SRV_SN_READ.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                ordinals[CommandType.ans_cmd_SRV_VHS_READ.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                ordinals[CommandType.ans_cmd_WRK_FNC_READ.ordinal()] = 10;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                ordinals[CommandType.ans_cmd_WRK_MEAS_READ.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                ordinals[CommandType.ans_cmd_WRK_MEAS_SET.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                ordinals[CommandType.cmd_SRV_SN_READ.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                ordinals[CommandType.cmd_SRV_VHS_READ.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                ordinals[CommandType.cmd_WRK_FNC_READ.ordinal()] = 9;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                ordinals[CommandType.cmd_WRK_MEAS_READ.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                ordinals[CommandType.cmd_WRK_MEAS_SET.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {
            }
            commandSwitchTable = ordinals;
        }
        return ordinals;
    }

    /**
     * Decodes a frame and acts by its command; any exception, including a failed cast or an index
     * out of range while decoding, stops the measurement and reports the error.
     */
    @Override
    public final void onReceive(byte[] bytes) {
        try {
            ProtocolFrame frame = FrameFactory.create(bytes);
            if (frame != null) {
                switch (commandOrdinals()[frame.getCommand().ordinal()]) {
                    // Serial answer: stores the serial, passes it to the port and, if the app is
                    // ready, reports progress and sends a start request after a three-second wait
                    // on this thread.
                    case 2:
                        deviceInfo = frame.getSerial();
                        this.usbPort.setSerial(deviceInfo);
                        if (SelroliaApp.getInstance().ready) {
                            notifyState(MeasureEvent.CmdSrvSnREAD, measureIndex,
                                    cycleIndex + 1, sampleIndex);
                            sendStartRequest(false);
                        }
                        break;
                    // Measure-set answer: the branches are checked in order, so an answer without
                    // mode counts as a new cycle while measuring, and a stop answer is decoded as
                    // data only when neither resendPending nor idle applies.
                    case 6:
                        final MeasureSetAnswer answer = (MeasureSetAnswer) frame;
                        // Idle and no mode: keep the serial, arm resendPending and let the port
                        // react as if start were pressed.
                        if (!measuring && answer.getMode() == null) {
                            deviceInfo = answer.getSerial();
                            resendPending = true;
                            this.usbPort.onStartButtonPressed();
                        } else if (answer.getMode() != MeasureMode.stop) {
                            cycleIndex++;
                            sampleIndex = 0;
                        } else if (resendPending) {
                            resendPending = false;
                        } else if (!measuring) {
                            notifyState(MeasureEvent.Canceled, -1, -1, -1);
                            long eventTime = System.currentTimeMillis();
                        } else {
                            // Measuring and stop: decode the bytes gathered for this cycle.
                            sampleIndex = 0;
                            final ArrayList data = pendingBytes;
                            this.usbPort.sendMeasurement(MeasureEvent.BuildDataForCurMeasure, measureIndex, cycleIndex, sampleIndex);
                            int index = 0;
                            int offset = 0;
                            // each 4107-byte block carries 4096 bytes of 16-bit little-endian samples
                            for (int i = 0; i < data.size(); i++) {
                                // Block offset starts at offset * 4107 + 10, so block 0 spans
                                // bytes 10 to 4105 and block 1 starts at 4117. Since 4107 is odd,
                                // the start has the parity of offset, and the parity test keeps
                                // the pairs that begin at the start, 2048 samples per block.
                                int start = offset * 4107 + 6 + 4;
                                if (i >= start && i < start + 4096) {
                                    if (i % 2 == 0 && offset % 2 == 0 || i % 2 != 0 && offset % 2 != 0) {
                                        int lowByte = (Byte) data.get(i + 1);
                                        int highByte = (Byte) data.get(i);
                                        if (lowByte < 0) {
                                            lowByte = (byte) lowByte & 0xFF;
                                        }
                                        if (highByte < 0) {
                                            highByte = (byte) highByte & 0xFF;
                                        }
                                        // The byte at i is the low-order byte and the one at i + 1
                                        // the high-order byte, both taken as unsigned, e.g. bytes
                                        // 0x34 then 0x12 give 0x1234.
                                        rawSamples[index] = (char) ((char) highByte + (char) (lowByte << 8));
                                        // cycleIndex must be at least 1 here; a stop answer before
                                        // any cycle answer throws and ends in the outer catch.
                                        sampleBuffers[cycleIndex - 1][index] = rawSamples[index];
                                        index++;
                                    }
                                }
                                // offset advances on the last byte of each block, that is after
                                // byte 4106, 8213 and so on.
                                if (i == 4107 * (offset + 1) - 1) {
                                    offset++;
                                }
                            }
                            // The statistics run over all 65536 slots, including any not written
                            // in this cycle; min and max start from slot 5 and only later slots
                            // can change them.
                            int length = rawSamples.length;
                            char min = rawSamples[5];
                            char max = rawSamples[5];
                            int sum = 0;
                            for (int k = 0; k < rawSamples.length; k++) {
                                sum += rawSamples[k];
                                if (k > 5) {
                                    if (rawSamples[k] < min) {
                                        min = rawSamples[k];
                                    }
                                    if (rawSamples[k] > max) {
                                        max = rawSamples[k];
                                    }
                                }
                            }
                            // a saturated or flat signal means an artifact
                            double average = (double) sum / length;
                            // Example: an average of 4095 or a range of 3 stops the measurement
                            // with "errart"; the break leaves the switch before sampleSets is
                            // touched.
                            if (average >= 4090.0 || max - min < 5) {
                                reportError("errart");
                                stopMeasure(false);
                                break;
                            }
                            // The fourth cycle completes a measurement; earlier cycles only clear
                            // the bytes and ask for the next cycle after three seconds.
                            if (cycleIndex == 4) {
                                // The buffer itself is stored, so new arrays are allocated below
                                // before the next measurement writes into sampleBuffers.
                                sampleSets.add(sampleBuffers);
                                measureIndex++;
                                // With measureCount 3, measurements 1 and 2 move measureIndex to 2
                                // and 3 and another start follows after ten seconds; measurement 3
                                // moves it to 4 and the session ends.
                                if (measureIndex < measureCount + 1) {
                                    rawSamples = new char[65536];
                                    int[] dims = new int[]{4, 65536};
                                    sampleBuffers = (char[][]) Array.newInstance(char.class, dims);
                                    pendingBytes.clear();
                                    cycleIndex = 0;
                                    sendStartRequest(true);
                                } else {
                                    notifyState(MeasureEvent.EndMeasuring, measureIndex - 1, cycleIndex, sampleIndex);
                                    measuring = false;
                                    try {
                                        // MeasureRunTask runs on its own thread, but this callback
                                        // waits for it with join; PostMeasureTask is then started
                                        // without waiting.
                                        Thread processThread = new Thread(new MeasureRunTask(this));
                                        processThread.start();
                                        try {
                                            processThread.join();
                                        } catch (InterruptedException e) {
                                        }
                                        try {
                                            new Thread(new PostMeasureTask(this)).start();
                                        } catch (Exception e4) {
                                            Log.e("TDevice Final Data Formation Error", e4.getMessage(), e4);
                                            stopMeasure(false);
                                            reportError("TDevice Final Data Formation Error");
                                        }
                                    } catch (Exception e4) {
                                        Log.e("TDevice Process Data Error", e4.getMessage(), e4);
                                        stopMeasure(false);
                                        reportError("TDevice Process Data Error");
                                    }
                                }
                            } else {
                                pendingBytes.clear();
                                sendStartRequest(false);
                            }
                        }
                        break;
                    // Measure-read answer: its bytes are appended while measuring.
                    case 8:
                        MeasureReadAnswer answer2 = (MeasureReadAnswer) frame;
                        handleData(answer2);
                }
            }
        } catch (Exception e2) {
            Log.e("TDevice Callback Error", e2.getMessage(), e2);
            stopMeasure(false);
            reportError("TDevice Callback Error: " + e2.getMessage());
        }
    }

    /**
     * Creates the write transfer once and runs it on writeExecutor, then requests the serial
     * number unless it is known or a request is pending.
     */
    public final void connect() {
        if (writeTransfer == null) {
            writeTransfer = new UsbTransfer(this.usbPort.getDriver(), this);
            writeExecutor.submit(writeTransfer);
        }
        if (deviceInfo == null && !sendPending) {
            sendInit();
        }
    }

    /**
     * Only clears measuring: later read answers are dropped, and unless resendPending is set the
     * next stop answer takes the cancel path.
     */
    public final void pause(boolean pause) {
        measuring = false;
    }

    public final boolean isMeasuring() {
        return measuring;
    }
}
