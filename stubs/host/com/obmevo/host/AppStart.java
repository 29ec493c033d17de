package com.obmevo.host;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): {@code mvn -B test -Dtest=AppStart}. Starts the backend stand-in,
 * then starts the app from its manifest under Robolectric the way the launcher does, does the host's
 * part (the splash delay passes, activities and services the app asks for are started) and prints
 * the screen it reaches, writing a PNG of it to target/. {@code -Dstart.do=<step>;...} does what a
 * user would on the screen reached (see {@link #step}); a {@code home} step leaves the app, and
 * the next launch ({@code -Dstart.runs=2}) brings it back and goes on with the steps after it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    /** The web view a page step posted to last, whose latest answer is printed after each step. */
    private static WebView page;

    /** Toasts shown so far: a new one is printed with the screen. */
    private static int toasts;

    @Test
    public void start() throws Exception {
        BackendServer.start();
        AppHost host = new AppHost();
        int runs = Integer.getInteger("start.runs", 1);
        String steps = System.getProperty("start.do", "");
        int next = 0;
        String[] all = steps.isEmpty() ? new String[0] : steps.split(";");
        for (int run = 1; run <= runs; run++) {
            host.launch(null);
            Activity screen = host.run(Long.getLong("start.millis", 4000));
            print(run, screen);
            System.out.println("[start] task: " + host.taskNames());
            while (next < all.length) { // a home step ends the run's steps; the next launch goes on with the rest
                String step = all[next++].trim();
                if (step.equals("home")) {
                    System.out.println("[start] home");
                    host.home();
                } else {
                    step(host.top(), step);
                }
                screen = host.run(Long.getLong("start.step", 2000));
                if (page != null && screen != null && AppHost.findView(screen.getWindow().getDecorView(), v -> v == page) != null) {
                    System.out.println("[start] page got: " + Shadows.shadowOf(page).getLastEvaluatedJavascript());
                }
                print(run, screen);
                System.out.println("[start] task: " + host.taskNames());
                if (step.equals("home")) {
                    break;
                }
            }
        }
    }

    /**
     * One user step: {@code tap:<id or text>}, {@code type:<id>=<text>}, {@code page:<json>},
     * {@code scroll:<id>}, {@code camera:<text>}, {@code back}.
     */
    private static void step(Activity activity, String step) throws Exception {
        System.out.println("[start] " + step);
        String arg = step.substring(step.indexOf(':') + 1);
        if (step.equals("back")) { // the Back key goes to the screen's dialog shown last, else through the screen's window
            View root = activity.getWindow().getDecorView(); // (a sheet in it may take the key; else it ends in onBackPressed)
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                android.content.Context owner = dialog.getContext();
                while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                    owner = ((android.content.ContextWrapper) owner).getBaseContext();
                }
                root = dialog.isShowing() && owner == activity ? dialog.getWindow().getDecorView() : root;
            }
            for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
                root.dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
            }
        } else if (step.startsWith("type:")) {
            ((TextView) find(activity, arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.startsWith("page:")) {
            Object[] bridge = {null};
            WebView web = null;
            for (boolean shown : new boolean[] {true, false}) { // the page on screen first (a tab's pager keeps others)
                web = web != null ? web : (WebView) AppHost.findView(activity.getWindow().getDecorView(), v -> {
                    if (v instanceof WebView && (!shown || onScreen(v))) {
                        for (String name : new String[] {"Ulla", "_tw_"}) { // the app's pages, a DApp's provider
                            bridge[0] = bridge[0] != null ? bridge[0] : Shadows.shadowOf((WebView) v).getJavascriptInterface(name);
                        }
                    }
                    return bridge[0] != null;
                });
            }
            if (web == null) {
                throw new IllegalArgumentException("no page bridge on " + activity.getClass().getSimpleName());
            }
            bridge[0].getClass().getMethod("postMessage", String.class).invoke(bridge[0], arg);
            page = web;
        } else if (step.startsWith("tap:")) {
            View v = find(activity, arg);
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            if (!v.isEnabled()) {
                System.out.println("[start] refused: " + arg + " is not enabled");
                return;
            }
            v.performClick();
        } else if (step.startsWith("scroll:")) { // down by the list's own height, as a swipe does
            View v = find(activity, arg);
            if (v instanceof android.widget.AbsListView) {
                ((android.widget.AbsListView) v).scrollListBy(v.getHeight());
            } else {
                v.scrollBy(0, v.getHeight());
            }
        } else if (step.startsWith("camera:")) { // the camera's preview shows a QR code of the text
            QRCodeView scanner = (QRCodeView) AppHost.findView(activity.getWindow().getDecorView(), v -> v instanceof QRCodeView);
            if (scanner == null) {
                throw new IllegalArgumentException("no scanner on " + activity.getClass().getSimpleName());
            }
            int width = 640, height = 480;
            BitMatrix code = new QRCodeWriter().encode(arg, BarcodeFormat.QR_CODE, 360, 360);
            byte[] frame = new byte[width * height * 3 / 2]; // NV21: a luminance plane, then chroma at its middle value
            java.util.Arrays.fill(frame, (byte) 0x80);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int cx = x - (width - 360) / 2, cy = y - (height - 360) / 2;
                    boolean dark = cx >= 0 && cy >= 0 && cx < 360 && cy < 360 && code.get(cx, cy);
                    frame[y * width + x] = (byte) (dark ? 0x10 : 0xEB);
                }
            }
            android.hardware.Camera camera = android.hardware.Camera.open();
            android.hardware.Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            scanner.onPreviewFrame(frame, camera);
            camera.release();
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Whether a view is on screen: an empty page's view has no size, so its box (the nearest one sized) is looked at. */
    private static boolean onScreen(View v) {
        while (v.getWidth() == 0 && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The view with this id name, or else the text view on screen saying it, on the dialog shown last first. */
    private static View find(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View v = null;
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        for (View root : dialog != null && dialog.isShowing()
                ? new View[] {dialog.getWindow().getDecorView(), activity.getWindow().getDecorView()}
                : new View[] {activity.getWindow().getDecorView()}) {
            v = v != null || id == 0 ? v : root.findViewById(id);
        }
        for (View root : dialog != null && dialog.isShowing()
                ? new View[] {dialog.getWindow().getDecorView(), activity.getWindow().getDecorView()}
                : new View[] {activity.getWindow().getDecorView()}) {
            if (v == null) {
                v = AppHost.findView(root, t -> t instanceof TextView && t.isShown()
                        && t.getGlobalVisibleRect(new android.graphics.Rect()) && name.contentEquals(((TextView) t).getText()));
            }
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + name + " on " + activity.getClass().getSimpleName());
        }
        return v;
    }

    private static void print(int run, Activity screen) throws Exception {
        if (screen == null) {
            System.out.println("[start] run " + run + ": no activity on screen");
            return;
        }
        String name = screen.getClass().getSimpleName();
        File png = AppHost.snapshot(screen, new File("target/start-run" + run + "-" + name + ".png"));
        System.out.println("[start] run " + run + ": " + screen.getClass().getName());
        System.out.println("[start] texts: " + AppHost.visibleTexts(screen));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[start] dialog: " + AppHost.visibleTexts(dialog.getWindow().getDecorView()));
        }
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
            toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            System.out.println("[start] toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        System.out.println("[start] picture: " + png.getPath());
    }
}
