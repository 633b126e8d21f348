/*
 * Callback that BackgroundLoader and CallbackTask invoke from runnables passed to
 * SelroliaApp.postToMainThread.
 */
package com.selrolia.all.db.store;

public interface LoadListener {
    void onLoaded(Measurement[] array);
}
