/*
 * Boots the app as the manifest declares it. Robolectric creates MainApplication, and the test
 * checks what its start set up, resolves the launcher intent and runs MainView through setup. In
 * native graphics mode it then draws the window into a PNG and gathers the visible texts
 * depth-first with collectTexts. It prints both and requires the text 遥控 to be among them.
 */
package com.zenrinex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * App start, as the README's start command runs it: the launcher activity of the manifest, inside
 * MainApplication, as a phone starts it. Leaves target/MainView.png and prints the screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class AppStartTest {

    @Test
    public void launcherStartsMainViewInsideMainApplication() throws Exception {
        // Robolectric instantiates the application class named in the manifest, so this cast holds
        // only when that class is MainApplication.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // onCreate has already run and stored the application in instance.
        assertSame(app, MainApplication.instance);
        assertNotNull(app.otherWifiThread);
        // The map SDK is set to BD09LL coordinates, which matches the BD-09 output of CoorConver.
        assertEquals(CoordType.BD09LL, SDKInitializer.getCoordType());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must resolve to MainView.
        assertEquals(MainView.class.getName(), launch.getComponent().getClassName());
        try (ActivityController<MainView> controller = Robolectric.buildActivity(MainView.class, launch).setup()) {
            MainView view = controller.get();
            // The four robot choices are shown, while the motor choices and the version view start
            // hidden.
            for (View robot : new View[]{view.uav_8_h, view.uav_4_x, view.ugv_4_m, view.ugv_6_s}) {
                assertEquals(View.VISIBLE, robot.getVisibility());
            }
            assertEquals(View.INVISIBLE, view.motor_brush.getVisibility());
            assertEquals(View.INVISIBLE, view.motor_brushless.getVisibility());
            assertEquals(View.INVISIBLE, view.version_view.getVisibility());

            // NATIVE graphics mode makes this draw real pixels; after setup the decor view has its
            // laid-out size.
            View decor = view.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The shot.file property overrides the path; a relative path resolves against the
            // working directory, whose target folder must already exist.
            File out = new File(System.getProperty("shot.file", "target/MainView.png"));
            try (FileOutputStream fos = new FileOutputStream(out)) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
            }
            StringBuilder texts = new StringBuilder();
            collectTexts(decor, texts);
            System.out.println("MainView shows:" + texts + "\npicture: " + out);
            assertTrue(texts.toString().contains("遥控"));
        }
    }

    /**
     * Skips views that are not VISIBLE together with their whole subtree, and appends each
     * non-empty TextView text as " [text]".
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
