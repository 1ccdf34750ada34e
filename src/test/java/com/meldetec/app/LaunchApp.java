package com.meldetec.app;

import android.app.Activity;

import com.meldetec.app.ui.main.GuideActivity;
import com.meldetec.app.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The README's start command: the backend stand-in up, then the launcher activity started as a
 * phone's home screen would, following each screen the app opens; each one's visible texts are
 * printed and a PNG of it is written under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    private AppRunner runner;

    @Test
    public void start() throws Exception {
        runner = new AppRunner();
        System.out.println("backend stand-in at " + runner.backend.baseUrl());
        Activity screen = runner.launch();
        // Up to the main screen, where the app waits for the user.
        for (int step = 0; screen != null; step++) {
            String name = screen.getClass().getSimpleName();
            System.out.println("== " + name + ": " + AppRunner.visibleTexts(screen.getWindow().getDecorView()));
            System.out.println("   screenshot: " + AppRunner.screenshot(screen, step + "-" + name));
            if (screen instanceof MainActivity) {
                break;
            }
            if (screen instanceof GuideActivity) {
                // A first launch shows the guide: the user taps its skip button.
                screen.findViewById(R.id.iv_tiaoguo).performClick();
            }
            runner.idle(Duration.ofSeconds(4));
            screen = runner.follow();
        }
    }

    @After
    public void stop() {
        if (runner != null) {
            runner.backend.stop();
        }
    }
}
