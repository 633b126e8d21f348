package com.selrolia.all;

/**
 * Default uncaught exception handler installed by SelroliaApp.onCreate. Every uncaught exception
 * is handed to SelroliaApp.handleUncaughtException, which writes the crash file.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final SelroliaApp app;

	CrashHandler(SelroliaApp app) {
		this.app = app;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		SelroliaApp.handleUncaughtException(this.app, thread, ex);
	}
}
