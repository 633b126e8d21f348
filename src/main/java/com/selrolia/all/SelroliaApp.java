/*
 * Application subclass that publishes itself as a static singleton and holds process-wide state:
 * the logged-in user, offline and busy flags, a lazily built USB helper and a cached version code.
 * onCreate must run before getInstance, getResolver or postToMainThread are used, because it sets
 * the instance and the main-thread Handler. A static helper writes a crash trace to a rotating set
 * of files in the external cache and then kills the process.
 */
package com.selrolia.all;

import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.usb.UsbPort;

import java.io.File;
import java.io.PrintStream;

public class SelroliaApp extends Application {
	private static SelroliaApp instance;

	/**
	 * Main thread handler.
	 */
	private Handler handler;
	
	/**
	 * God mode.
	 */
	public static boolean godModeEnabled = false;

	/**
	 * Lazily created USB helper.
	 */
	private volatile UsbPort usbHelper;
	/**
	 * Currently logged in user, null after logout.
	 */
	private UserProfile activeUser;
	private boolean offline;
	private boolean busy;
	public boolean ready = false;

	/**
	 * Cached version code, -1 until first requested.
	 */
	private int versionCode = -1;

	public static SelroliaApp getInstance() {
		return instance;
	}

	/**
	 * Writes the crash trace to the first free crd-N.txt file in the external cache
	 * (or overwrites the oldest of them) and kills the process.
	 */
	static void handleUncaughtException(SelroliaApp app, Thread thread, Throwable ex) {
		Log.wtf("mainapp", "internal error @ " + thread.getName(), ex);
		File cacheDir = app.getExternalCacheDir();
		int index = 0;
		File oldest = null;
		File target;
		// Scans crd-0.txt to crd-10.txt and takes the first one that cannot be read as free; if
		// all eleven can be read, the least recently modified one is overwritten. Example: crd-0
		// to crd-3 exist and crd-4 does not, so the trace goes to crd-4.
		while (true) {
			if (index >= 11) {
				target = oldest;
				break;
			}
			target = new File(cacheDir, "crd-" + index + ".txt");
			if (!target.canRead())
				break;
			if (oldest == null || target.lastModified() < oldest.lastModified())
				oldest = target;
			index++;
		}
		try {
			PrintStream stream = new PrintStream(target);
			stream.append("@ ").append(thread.getName()).append("\n\n");
			ex.printStackTrace(stream);
			stream.close();
		} catch (Exception ignored) {
		}
		// The process is killed even when writing the trace failed, since that exception is
		// swallowed above.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public final void setActiveUser(UserProfile profile) {
		activeUser = profile;
		if (activeUser == null)
			Log.d("mainapp", "app.onUserLogin: LOGOUT");
		else
			Log.d("mainapp", "Active user: " + profile);
	}

	public final void setOffline(boolean offline) {
		this.offline = offline;
	}

	public final void setBusy(boolean busy) {
		this.busy = busy;
	}

	/**
	 * Double-checked locking: the volatile field and the second null test inside the lock ensure
	 * only one UsbPort is created when threads race.
	 */
	public final UsbPort getUsbHelper() {
		if (usbHelper == null)
			synchronized (this) {
				if (usbHelper == null)
					usbHelper = new UsbPort(this);
			}
		return usbHelper;
	}

	public final boolean isOffline() {
		return offline;
	}

	public final boolean isBusy() {
		return busy;
	}

	public static void postToMainThread(Runnable runnable) {
		// Throws NullPointerException if called before onCreate has set instance and handler.
		instance.handler.post(runnable);
	}

	public static boolean tryEnableGodMode(String command, String logpass) {
		// Returns true only the first time, when command equals a fixed literal and logpass equals
		// command; godModeEnabled is never reset in this class.
		if (("iddqd".equals(command)) && command.equals(logpass) && !godModeEnabled) {
			godModeEnabled = true;
			return true;
		}
		return false;
	}

	public static ContentResolver getResolver() {
		return getInstance().getContentResolver();
	}

	public static void noOp() {
	}

	public final UserProfile getActiveUser() {
		if (activeUser == null)
			Log.w("mainapp", "No active user");
		return activeUser;
	}

	public final void logout() {
		setActiveUser(null);
	}

	public final int getVersionCode() {
		// The result is cached, and a failed lookup caches 0, so the lookup is not repeated.
		if (versionCode < 0)
			try {
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException ex) {
				versionCode = 0;
			}
		return versionCode;
	}

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
		// Created in onCreate, which runs on the main thread, so posted runnables run on the main
		// looper.
		handler = new Handler();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(instance));
		busy = false;
	}
}
