package com.obmevo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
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
 * starts gets its onStartCommand on that same instance.
 */
public final class AppHost {

    private final Application app = RuntimeEnvironment.getApplication();

    {
        // on a device utilcodex's manifest provider (not merged into this build's manifest) does this at start
        com.blankj.utilcode.util.Utils.init(app);
    }
    private final Map<ComponentName, Service> startedServices = new HashMap<>();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private int startId;

    /** Launches the manifest's launcher activity as the home screen would. */
    public Activity launch(Intent intent) {
        if (intent == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        return start(intent);
    }

    /** Starts one activity from its intent, through create, start, resume and the first layout. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            activities.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no such activity " + intent.getComponent(), e);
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
                Thread.sleep(step / 4); // some real time too, for the answers of the backend stand-in
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return top();
    }

    /** The activity on top: the last started one that is not finishing. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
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
            if (activity != null && activity.getComponent() != null) {
                start(activity);
                ShadowLooper.idleMainLooper();
                more = true;
            }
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
