/*
 * Stand-in for butterknife.internal.DebouncingOnClickListener, the one class that the
 * *$$ViewInjector files use and that the served butterknife 4.0.1 lacks.
 * A click listener that lets one click through per main-loop pass: a second click posted
 * before the first has been handled is dropped.
 */
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            MAIN.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
