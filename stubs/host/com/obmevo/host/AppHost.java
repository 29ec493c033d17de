package com.obmevo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Android system's part when the app runs under Robolectric (the device is not
 * rebuilt): it launches the launcher activity, lets the main looper's time pass, starts each
 * activity and service the app asks for, and tells what is on the screen. Bound services are
 * created by Robolectric itself (-Drobolectric.bindRealServices=true); a service the app also
 * starts gets its onStartCommand on that same instance. A screen the system or another app would
 * show is only printed.
 */
public final class AppHost {

    private final Application app = RuntimeEnvironment.getApplication();

    {
        // on a device utilcodex's manifest provider (not merged into this build's manifest) does this at start
        com.blankj.utilcode.util.Utils.init(app);
    }
    private final Map<ComponentName, Service> startedServices = new HashMap<>();
    /** The app's task, bottom to top. */
    private final List<Record> task = new ArrayList<>();
    /** Whether the user pressed Home: no screen of the app is shown. */
    private boolean background;
    private int startId;
    /** The permission requests the user has answered. */
    private final java.util.Set<ShadowActivity.PermissionsRequest> answered = new java.util.HashSet<>();

    /** One activity of the task, with the one it answers to when it was started for a result. */
    private static final class Record {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity caller;
        final int requestCode;
        boolean resumed = true;
        boolean stopped;

        Record(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }

        boolean live() {
            return !activity().isFinishing() && !activity().isDestroyed();
        }
    }

    /**
     * Launches the manifest's launcher activity as the home screen would; when the app's task still
     * holds a screen, the launcher brings that task to the front instead.
     */
    public Activity launch(Intent intent) {
        background = false;
        if (topRecord() != null) {
            settle();
            return top();
        }
        if (intent == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        return start(intent);
    }

    /** The user presses Home: every screen of the app is paused and stopped. */
    public void home() {
        background = true;
        settle();
    }

    /** Starts one activity from its intent, through create, start, resume and the first layout. */
    public Activity start(Intent intent) {
        return start(intent, null, -1);
    }

    /**
     * Starts an activity as the system does: the screen on top is paused, a singleTask activity
     * (or one asked for with FLAG_ACTIVITY_CLEAR_TOP) already in the task gets the screens above it
     * finished, and a singleTask or single-top one takes the intent through onNewIntent instead of a
     * new instance; the screen below is stopped once the new one is resumed.
     */
    @SuppressWarnings("unchecked")
    private Activity start(Intent intent, Activity caller, int requestCode) {
        Class<? extends Activity> cls;
        int launchMode;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            launchMode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("no such activity " + intent.getComponent(), e);
        }
        int flags = intent.getFlags();
        boolean singleTask = launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        boolean singleTop = singleTask || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        background = false;
        Record existing = null;
        for (Record r : task) {
            if (r.live() && r.activity().getClass() == cls) {
                existing = r;
            }
        }
        Record top = topRecord();
        if (existing != null && (singleTask || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
            for (Record r : task.subList(task.indexOf(existing) + 1, task.size())) {
                r.activity().finish();
            }
        } else if (existing != top || !singleTop) {
            existing = null;
        }
        pause(top);
        if (existing != null && singleTop) {
            restart(existing);
            existing.controller.newIntent(intent);
        } else {
            if (existing != null) {
                existing.activity().finish(); // FLAG_ACTIVITY_CLEAR_TOP on a standard activity: a new one replaces it
            }
            task.add(new Record(Robolectric.buildActivity(cls, intent).setup(), intent, caller, requestCode));
        }
        settle();
        return top();
    }

    /**
     * Brings every screen to the state the system gives it: finished ones are paused, the screen on
     * top (unless the app is in the background) is started, gets the results meant for it and is
     * resumed, the others are stopped, and finished ones are stopped and destroyed. Returns whether
     * one finished.
     */
    private boolean settle() {
        Record top = topRecord();
        List<Record> finished = new ArrayList<>();
        for (Record r : task) {
            if (!r.live()) {
                pause(r);
                finished.add(r);
            }
        }
        if (top != null && !background) {
            restart(top);
            for (Record r : finished) {
                if (r.caller == top.activity()) {
                    deliverResult(r);
                }
            }
            if (!top.resumed) {
                top.controller.resume();
                top.resumed = true;
            }
        }
        for (Record r : task) {
            if (r.live() && (r != top || background)) {
                pause(r);
                stop(r);
            }
        }
        for (Record r : finished) {
            if (top == null || background || r.caller != top.activity()) {
                deliverResult(r);
            }
            stop(r);
            if (!r.activity().isDestroyed()) {
                r.controller.destroy();
            }
            task.remove(r);
        }
        return !finished.isEmpty();
    }

    private static void pause(Record r) {
        if (r != null && r.resumed) {
            r.controller.pause();
            r.resumed = false;
        }
    }

    private static void restart(Record r) {
        if (r.stopped) {
            r.controller.restart();
            r.stopped = false;
        }
    }

    private static void stop(Record r) {
        if (!r.stopped) {
            r.controller.stop();
            r.stopped = true;
        }
    }

    /** Hands a finished screen's result (RESULT_CANCELED when it set none) to the screen that asked for it. */
    private static void deliverResult(Record r) {
        if (r.requestCode >= 0 && r.caller != null && !r.caller.isDestroyed()) {
            ShadowActivity finished = shadowOf(r.activity());
            shadowOf(r.caller).receiveResult(r.intent, finished.getResultCode(), finished.getResultIntent());
        }
    }

    /**
     * Lets {@code millis} of main-looper time pass in steps, starting every activity and service the
     * app asks for on the way; returns the activity on top (the last started one still running).
     */
    public Activity run(long millis) {
        long step = 100;
        for (long t = 0; t <= millis; t += step) {
            ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS);
            handOut();
            try {
                Thread.sleep(step); // as much real time, for the backend stand-in's answers and the app's clock
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return top();
    }

    /** The activity on screen: the top of the task that is not finishing, or null when the app is in the background. */
    public Activity top() {
        Record top = topRecord();
        return top == null || background ? null : top.activity();
    }

    /** The screens of the app's task, bottom to top. */
    public List<String> taskNames() {
        List<String> names = new ArrayList<>();
        for (Record r : task) {
            names.add(r.activity().getClass().getSimpleName());
        }
        return names;
    }

    private Record topRecord() {
        for (int i = task.size() - 1; i >= 0; i--) {
            if (task.get(i).live()) {
                return task.get(i);
            }
        }
        return null;
    }

    private void handOut() {
        boolean more = true;
        while (more) {
            more = false;
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(service);
                more = true;
            }
            Intent activity = shadowOf(app).getNextStartedActivity();
            if (activity != null && activity.getComponent() != null
                    && app.getPackageName().equals(activity.getComponent().getPackageName())) {
                int requestCode = requestCode(activity);
                start(activity, requestCode >= 0 && topRecord() != null ? topRecord().activity() : null, requestCode);
                ShadowLooper.idleMainLooper();
                more = true;
            } else if (activity != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(activity.getAction())) {
                systemOpens(activity); // the permission request is answered by answerPermissions
                more = true;
            }
            more |= settle() | answerPermissions();
        }
    }

    /** A screen of the system's or another app's, which is not run here: it is told, with a chooser's intent inside. */
    private static void systemOpens(Intent intent) {
        Intent inner = Intent.ACTION_CHOOSER.equals(intent.getAction())
                ? intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : null;
        System.out.println("[start] system opens: " + intent.toUri(Intent.URI_INTENT_SCHEME)
                + (inner == null ? "" : " with " + inner.toUri(Intent.URI_INTENT_SCHEME)));
    }

    /** The system's permission dialog: what the screen on top asks for is allowed, as the user would. */
    private boolean answerPermissions() {
        Activity top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (request == null || !answered.add(request)) {
            return false;
        }
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** The request code the intent was started with (-1 for a plain start), as Robolectric recorded it. */
    private static int requestCode(Intent intent) {
        try {
            Object shadow = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            java.lang.reflect.Method m = ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            m.setAccessible(true);
            Object target = m.invoke(shadow, intent);
            Field f = target.getClass().getDeclaredField("requestCode");
            f.setAccessible(true);
            return f.getInt(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return -1;
        }
    }

    private void startService(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            return;
        }
        Service service = startedServices.get(cn);
        if (service == null) {
            service = boundService(cn);
        }
        if (service == null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
                service = Robolectric.buildService(cls, intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no such service " + cn, e);
            }
        }
        startedServices.put(cn, service);
        service.onStartCommand(intent, 0, ++startId);
    }

    /** The instance Robolectric created when the app bound the service, if it did. */
    private Service boundService(ComponentName cn) {
        try {
            Object shadow = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            Field f = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
            f.setAccessible(true);
            Object real = f.get(shadow);
            Field records = real.getClass().getDeclaredField("records");
            records.setAccessible(true);
            Object record = ((Map<?, ?>) records.get(real)).get(cn);
            if (record == null) {
                return null;
            }
            Field s = record.getClass().getDeclaredField("service");
            s.setAccessible(true);
            return (Service) s.get(record);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The visible texts of an activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The visible texts under a window's root view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The first view under {@code v}, in layout order, that {@code match} accepts. */
    public static View findView(View v, java.util.function.Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findView(g.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG file. */
    public static File snapshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
