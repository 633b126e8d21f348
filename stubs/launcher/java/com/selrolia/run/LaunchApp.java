/*
 * The start of the app on this machine: Robolectric plays the phone. Not a test; left out of the plain test run.
 *   mvn -q test -Dtest=LaunchApp -Dapp.steps='click:btnNewNext;type:etNewUserFullName=Anna;shot:new-user'
 * Boots SelroliaApp and the manifest's launcher Activity, performs the steps in order and prints the screen as a person
 * sees it before the first step and after each one. Mails sent by the app go to a local SMTP server (GreenMail on a
 * loopback port) and are printed; the measuring stand is the stand-in Stand (when -Dapp.signal, -Dapp.serial or
 * -Dapp.stand is given). Steps are separated by ';':
 *   click:ID  tap:TEXT[=N] (the N-th view showing that text)  type:ID=TEXT (a time picker takes HH:MM)  pick:ID=POSITION  back  wait:SECONDS  shot:NAME
 *   dialog:positive|negative|neutral  date:YYYY-MM-DD  stand-attach  stand-start  stand-detach  fire[:TARGET]
 * ID#N names the N-th view (from 0, in screen order) with that id, e.g. a button in the second row of a list.
 * A view that is not shown takes no click, type or pick; a disabled one takes no click or tap. Views are looked up in the showing popup windows first,
 * then in the top dialog, then in the activity; tap: taps the innermost clickable view that holds the text.
 */
package com.selrolia.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

/**
 * Drives the app under Robolectric from the app.steps property. run boots the launcher Activity,
 * then performs each step in order, lets the main looper and the app's own threads run, and prints
 * the screen after each one. perform splits a step into verb, arg and value. find and findText
 * search windows(), which lists the popups first, then the top dialog, then the activity. print
 * reports only the toasts and mails that are new since the last print, using toastsSeen and
 * mailsSeen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandConnection.class, qualifiers = "w600dp-h960dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    private MailServer smtp;
    private Application app;
    private Activity activity;
    private int toastsSeen;
    private int mailsSeen;

    @Test
    public void run() throws Exception {
        smtp = new MailServer();

        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        String steps = System.getProperty("app.steps", "");
        if ((System.getProperty("app.signal") != null || System.getProperty("app.serial") != null
                || System.getProperty("app.stand") != null) && !steps.contains("stand-attach")) {
            Stand.attach(app);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup().visible();
        activity = controller.get();
        settle(1000);
        print("start");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            perform(step);
            settle(Long.getLong("app.settle", 800));
            print(step);
        }
    }

    @After
    public void stop() throws Exception {
        if (smtp != null) {
            smtp.stop();
        }
    }

    private void perform(String step) throws Exception {
        String verb = step;
        String arg = "";
        int colon = step.indexOf(':');
        if (colon > 0) {
            verb = step.substring(0, colon);
            arg = step.substring(colon + 1);
        }
        String value = null;
        int eq = arg.indexOf('=');
        if (eq > 0) {
            value = arg.substring(eq + 1);
            arg = arg.substring(0, eq);
        }
        switch (verb) {
            case "click": {
                View v = find(arg);
                if (!shown(v, verb, arg)) {
                    break;
                }
                if (v.isEnabled()) {
                    v.performClick();
                } else {
                    System.out.println("click: " + arg + " is disabled, nothing happens");
                }
                break;
            }
            case "tap": {
                // the innermost clickable view that holds this text takes the tap; a list row without one is picked
                View v = findText(arg, value == null ? 0 : Integer.parseInt(value));
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
                    v = (View) v.getParent();
                }
                if (!v.isEnabled()) {
                    System.out.println("tap: " + arg + " is disabled, nothing happens");
                } else if (!v.isClickable() && v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                } else {
                    v.performClick();
                }
                break;
            }
            case "type": {
                View v = find(arg);
                if (!shown(v, verb, arg)) {
                    break;
                }
                if (v instanceof TimePicker) {
                    String[] hm = value.split(":");
                    ((TimePicker) v).setHour(Integer.parseInt(hm[0]));
                    ((TimePicker) v).setMinute(Integer.parseInt(hm[1]));
                } else {
                    ((TextView) v).setText(value);
                }
                break;
            }
            case "pick": {
                View v = find(arg);
                if (!shown(v, verb, arg)) {
                    break;
                }
                int position = Integer.parseInt(value);
                if (v instanceof Spinner) {
                    ((Spinner) v).setSelection(position);
                } else {
                    AdapterView<?> list = (AdapterView<?>) v;
                    View child = list.getChildAt(position - list.getFirstVisiblePosition());
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                }
                break;
            }
            case "back": {
                Dialog dialog = topDialog();
                if (dialog != null) {
                    // Calls onBackPressed directly instead of sending a back key event as Android
                    // does, so neither a dialog's OnKeyListener nor an activity's onKeyDown
                    // override ever sees this back press.
                    dialog.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
                break;
            }
            case "wait":
                settle((long) (Double.parseDouble(arg) * 1000));
                break;
            case "shot":
                screenshot(arg);
                break;
            case "dialog": {
                AlertDialog dialog = (AlertDialog) topDialog();
                int which = "negative".equals(arg) ? AlertDialog.BUTTON_NEGATIVE
                        : "neutral".equals(arg) ? AlertDialog.BUTTON_NEUTRAL : AlertDialog.BUTTON_POSITIVE;
                dialog.getButton(which).performClick();
                break;
            }
            case "date": {
                String[] ymd = arg.split("-");
                ((DatePickerDialog) topDialog()).updateDate(Integer.parseInt(ymd[0]),
                        Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                break;
            }
            case "stand-attach":
                Stand.attach(app);
                break;
            case "stand-start":
                Stand.pressStartButton();
                break;
            case "stand-detach":
                Stand.detach(app);
                break;
            case "fire":
                fireNextAlarm(arg);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** Runs the main looper and lets the app's own threads work for that long (the app sees the real clock). */
    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // idleFor moves Robolectric's main-looper clock on by 50 ms while Thread.sleep lets
            // the same 50 ms pass on the real clock, so looper timers and the app's own threads
            // advance together.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(String idName) {
        int nth = 0;
        int hash = idName.indexOf('#');
        if (hash > 0) {
            nth = Integer.parseInt(idName.substring(hash + 1));
            idName = idName.substring(0, hash);
        }
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        List<View> found = new ArrayList<>();
        for (View window : windows()) {
            if (found.isEmpty()) {
                collect(window, id, found);
            }
        }
        if (found.size() <= nth) {
            throw new IllegalStateException("no view with id " + idName + (hash > 0 ? "#" + nth : "") + " on this screen");
        }
        return found.get(nth);
    }

    private View findText(String text, int nth) {
        List<View> found = new ArrayList<>();
        for (View window : windows()) {
            if (found.isEmpty()) {
                collectText(window, text, found);
            }
        }
        if (found.size() <= nth) {
            throw new IllegalStateException("no text \"" + text + "\" on this screen");
        }
        return found.get(nth);
    }

    private static void collectText(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectText(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    /** A view that a person can't see takes no step. */
    private static boolean shown(View v, String verb, String arg) {
        if (!v.isShown()) {
            System.out.println(verb + ": " + arg + " is not shown, nothing happens");
        }
        return v.isShown();
    }

    /** The popup windows that are showing, the top one first. */
    private static List<View> popups() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> popups = new ArrayList<>();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).getClass().getName().startsWith(PopupWindow.class.getName())) {
                popups.add(views.get(i));
            }
        }
        return popups;
    }

    /** Where a step looks for its view, in this order: the popups, the top dialog, the activity. */
    private List<View> windows() {
        List<View> windows = popups();
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) {
            windows.add(dialog.getWindow().getDecorView());
        }
        windows.add(activity.getWindow().getDecorView());
        return windows;
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Fires the next alarm that is set (the next one whose target contains the given text, if one is given). */
    private void fireNextAlarm(String target) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (describe(shadowOf(alarm.operation).getSavedIntent()).contains(target)
                    && (next == null || alarm.getTriggerAtMs() < next.getTriggerAtMs())) {
                next = alarm;
            }
        }
        if (next == null) {
            System.out.println("fire: no alarm is set");
            return;
        }
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(next.operation);
        ShadowPendingIntent pending = shadowOf(next.operation);
        Intent intent = pending.getSavedIntent();
        if (next.getIntervalMs() > 0) {
            // a repeating alarm stays set
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                    next.getTriggerAtMs() + next.getIntervalMs(), next.getIntervalMs(), next.operation);
        }
        System.out.println("fire: " + describe(intent));
        if (pending.isServiceIntent()) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            String name = info != null ? info.serviceInfo.name : intent.getComponent().getClassName();
            // Android keeps a started service running until it is stopped. Here a fresh instance
            // gets one onStartCommand with flags 0 and start id 1, runs through a 1.5 s settle,
            // and is then destroyed.
            Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1).get();
            settle(1500);
            service.onDestroy();
        } else if (pending.isActivityIntent()) {
            // The activity field still holds the activity booted in run, so later prints, finds
            // and screenshots keep using that screen, not the one this intent starts.
            app.startActivity(intent);
        } else {
            app.sendBroadcast(intent);
        }
    }

    private void print(String step) throws Exception {
        StringBuilder out = new StringBuilder();
        out.append("\n=== after ").append(step).append('\n');
        Fragment screen = activity.getFragmentManager().findFragmentById(idOf("contentFrame"));
        out.append("screen: ").append(screen == null ? "-" : screen.getClass().getSimpleName());
        if (screen != null && screen.isAdded()) {
            Fragment inner = screen.getChildFragmentManager().findFragmentById(idOf("measureContentFrame"));
            if (inner != null) {
                out.append(" / ").append(inner.getClass().getSimpleName());
            }
        }
        if (activity.isFinishing()) {
            out.append(" (the activity is finishing)");
        }
        out.append('\n');
        texts(activity.getWindow().getDecorView(), out, "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) {
                continue;
            }
            out.append("dialog:");
            if (dialog instanceof AlertDialog) {
                CharSequence title = shadowOf((AlertDialog) dialog).getTitle();
                CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
                if (title != null && title.length() > 0) {
                    out.append(" title \"").append(title).append('"');
                }
                if (message != null && message.length() > 0) {
                    out.append(" message \"").append(message).append('"');
                }
            }
            out.append('\n');
            texts(dialog.getWindow().getDecorView(), out, "    ");
        }
        for (View popup : popups()) {
            out.append("popup:\n");
            texts(popup, out, "    ");
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            out.append("toast: \"").append(toastText(toasts.get(i))).append("\"\n");
        }
        toastsSeen = toasts.size();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            out.append("alarm set: ").append(time.format(new Date(alarm.getTriggerAtMs())));
            if (alarm.getIntervalMs() > 0) {
                out.append(" every ").append(alarm.getIntervalMs() / 60000).append(" min");
            }
            out.append(" -> ").append(describe(shadowOf(alarm.operation).getSavedIntent())).append('\n');
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            out.append("notification: \"").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append("\" \"")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append("\"\n");
        }
        MimeMessage[] mails = smtp.received();
        for (int i = mailsSeen; i < mails.length; i++) {
            describeMail(mails[i], out);
        }
        mailsSeen = mails.length;
        System.out.print(out);
        System.out.flush();
    }

    private int idOf(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "";
        }
        try {
            return app.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(v.getId());
        }
    }

    /** The texts a person sees, with their id names. */
    private void texts(View v, StringBuilder out, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence text = tv.getText();
            String name = idName(v);
            boolean field = v instanceof EditText;
            if (text.length() > 0 || field) {
                out.append(indent).append(name.isEmpty() ? "-" : name).append(field ? " [field]" : "")
                        .append(v instanceof CheckBox ? (((CheckBox) v).isChecked() ? " [x]" : " [ ]") : "")
                        .append(v.isEnabled() ? "" : " (disabled)").append(": ")
                        .append(text.toString().replace("\n", " | ")).append('\n');
            }
        } else if (v instanceof Spinner) {
            Object item = ((Spinner) v).getSelectedItem();
            out.append(indent).append(idName(v)).append(" [spinner]: ").append(item).append('\n');
        } else if (v.isClickable() && !idName(v).isEmpty() && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0)) {
            out.append(indent).append(idName(v)).append(" [button]").append(v.isEnabled() ? "" : " (disabled)")
                    .append(v.isSelected() ? " (selected)" : "").append('\n');
        }
        if (v instanceof ViewGroup && !(v instanceof Spinner)) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out, indent);
            }
        }
    }

    private static String toastText(Toast toast) throws ReflectiveOperationException {
        Object shadow = org.robolectric.shadow.api.Shadow.extract(toast);
        Field text = shadow.getClass().getDeclaredField("text");
        text.setAccessible(true);
        return String.valueOf(text.get(shadow));
    }

    private static String describe(Intent intent) {
        if (intent == null) {
            return "-";
        }
        String target = intent.getComponent() != null ? intent.getComponent().getShortClassName() : "";
        return (target + " " + (intent.getAction() == null ? "" : intent.getAction())).trim();
    }

    private static void describeMail(MimeMessage mail, StringBuilder out) throws Exception {
        out.append("mail: from ").append(java.util.Arrays.toString(mail.getFrom()))
                .append(" to ").append(java.util.Arrays.toString(mail.getAllRecipients()))
                .append(" subject \"").append(mail.getSubject()).append("\"\n");
        part(mail, out);
    }

    private static void part(Part part, StringBuilder out) throws Exception {
        Object content = part.getContent();
        if (content instanceof Multipart) {
            Multipart multi = (Multipart) content;
            for (int i = 0; i < multi.getCount(); i++) {
                part(multi.getBodyPart(i), out);
            }
        } else if (part.getFileName() != null || (part instanceof BodyPart && !part.isMimeType("text/*"))) {
            String[] cid = part.getHeader("Content-ID");
            String name = part.getFileName() != null ? part.getFileName() : cid != null ? cid[0] : "-";
            out.append("  attachment: ").append(name).append(" (").append(part.getContentType().split(";")[0])
                    .append(")\n");
        } else {
            String text = String.valueOf(content).replaceAll("<[^>]*>", " ").replaceAll("&nbsp;", " ")
                    .replaceAll("\\s+", " ").trim();
            out.append("  text: ").append(text).append('\n');
        }
    }

    private void screenshot(String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Only the activity and the top dialog are drawn, so popup windows and toasts that Android
        // would show are missing from the image. The dialog is always centred, whatever its window
        // gravity.
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) {
            View top = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(Math.max(0, (root.getWidth() - top.getWidth()) / 2f),
                    Math.max(0, (root.getHeight() - top.getHeight()) / 2f));
            top.draw(canvas);
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
