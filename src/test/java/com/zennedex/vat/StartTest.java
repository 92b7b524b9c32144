/*
 * Starts the app under Robolectric and checks it from the application down to the first screen:
 * the application class and package, two stored defaults, the activity the launcher intent names,
 * and the sensor-landscape orientation of every declared activity. It then builds HomeActivity
 * from that launch intent and checks that its five main buttons are shown. Native graphics mode
 * makes View drawing produce real pixels, which the optional screenshot step needs.
 */
package com.zennedex.vat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zennedex.vat.ui.home.HomeActivity;
import com.zennedex.vat.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The application starts and its launcher activity shows the home screen. With
 * -Dvat.screenshot=FILE it also writes a PNG of that screen (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VATApplication);
        assertEquals(BuildConfig.APPLICATION_ID, app.getPackageName());
        // the defaults of xml/pref_general are in place
        assertEquals(1, PrefUtil.getNumberOfTrials(app, PrefUtil.TEST));
        assertEquals(2, PrefUtil.getFieldSizePreference(app, PrefUtil.TEST_FIELD_SIZE));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // GET_ACTIVITIES fills the activities array; each activity's name is the assertion
        // message, so a failure says which one is not locked to landscape.
        for (ActivityInfo activity : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            assertEquals(activity.name, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.screenOrientation);
        }
        // setup() takes the activity through create, start, resume and visible, so isShown and the
        // decor view's size are meaningful afterwards.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.btn_test, R.id.btn_practice, R.id.btn_settings, R.id.btn_info, R.id.btn_connect}) {
            assertTrue(home.findViewById(id).isShown());
        }

        String screenshot = System.getProperty("vat.screenshot");
        // An unset or empty property skips this step, so ordinary test runs write no file.
        if (screenshot != null && !screenshot.isEmpty()) {
            View root = home.getWindow().getDecorView();
            // The bitmap has the decor view's size, and drawing the decor view renders the whole
            // window into it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(screenshot).getAbsoluteFile();
            // getAbsoluteFile gives a relative name such as a bare file name a parent folder,
            // which mkdirs then creates if missing.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen written to " + file);
        }
    }
}
