package com.obmevo.host;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): {@code mvn -B test -Dtest=AppStart}. Starts the backend stand-in,
 * then starts the app from its manifest under Robolectric the way the launcher does, does the host's
 * part (the splash delay passes, activities and services the app asks for are started) and prints
 * the screen it reaches, writing a PNG of it to target/. {@code -Dstart.click=<id name>,...} taps
 * views by id on the screen reached, as a user would, before the app is launched again
 * ({@code -Dstart.runs=2}).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        AppHost host = new AppHost();
        int runs = Integer.getInteger("start.runs", 1);
        String clicks = System.getProperty("start.click", "");
        for (int run = 1; run <= runs; run++) {
            host.launch(null);
            Activity screen = host.run(Long.getLong("start.millis", 4000));
            print(run, screen);
            if (run == 1 && !clicks.isEmpty()) {
                for (String id : clicks.split(",")) {
                    click(host.top(), id.trim());
                    screen = host.run(2000);
                    print(run, screen);
                }
            }
        }
    }

    private static void click(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = id == 0 ? null : activity.findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        System.out.println("[start] tap " + idName);
        v.performClick();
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
        System.out.println("[start] picture: " + png.getPath());
    }
}
