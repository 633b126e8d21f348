/*
 * Exercises the application's default uncaught-exception handler under Robolectric. Each crash is
 * written to a crd-N.txt file in the external cache directory and the process is killed. Once
 * eleven files exist, the file with the oldest modification time is reused instead of adding a
 * twelfth.
 */
package com.selrolia.all;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SelroliaAppTest {

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** An uncaught exception goes to crd-N.txt; after eleven files the oldest one is overwritten. */
    @Test
    public void crashFileWrittenAndOldestOverwrittenAfterEleven() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread worker = new Thread("worker-7");

        // The file starts with "@ " and the thread's name and holds the exception's class and
        // message. ShadowProcess records the kill.
        handler.uncaughtException(worker, new IllegalStateException("boom 0"));
        String first = read(new File(dir, "crd-0.txt"));
        assertTrue(first.startsWith("@ worker-7"));
        assertTrue(first.contains("IllegalStateException: boom 0"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        for (int i = 1; i < 11; i++)
            handler.uncaughtException(worker, new RuntimeException("boom " + i));
        long now = System.currentTimeMillis();
        // Modification times one second apart make crd-0 the oldest. Then crd-4 is pushed a
        // further minute back, so the twelfth crash must choose its file by date and not by index.
        for (int i = 0; i < 11; i++)
            new File(dir, "crd-" + i + ".txt").setLastModified(now - 60000 + i * 1000);
        new File(dir, "crd-4.txt").setLastModified(now - 120000);

        handler.uncaughtException(worker, new RuntimeException("boom 11"));
        assertTrue(read(new File(dir, "crd-4.txt")).contains("boom 11"));
        assertTrue(read(new File(dir, "crd-0.txt")).contains("boom 0"));
        // Neither a twelfth file nor the overwrite of crd-0 is allowed.
        assertFalse(new File(dir, "crd-11.txt").exists());
    }
}
