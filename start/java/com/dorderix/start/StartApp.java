package com.dorderix.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start program (not a test): starts the stand-in server on the app's base URL (127.0.0.1), then the app
 * under Robolectric (its Application class from the manifest) and the manifest's launcher activity, prints the texts
 * the screen shows, in order, and writes a picture of it to target/start/screen.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("backend.port", String.valueOf(URI.create(AppSettings.getInstance().getBaseUrl()).getPort()));
        System.out.println("Stand-in server: " + Backend.start().getBaseUrl());
        System.out.println("Application: " + app.getClass().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Launcher activity: " + launcher.getName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Let answers the screen asked the server for arrive.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen texts:");
        printTexts(screen);

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: " + png.getAbsolutePath());
    }

    /** Each shown TextView's text (a Button's too), or its hint in brackets when it has no text. */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (!TextUtils.isEmpty(text.getText())) {
                System.out.println("  " + text.getText());
            } else if (!TextUtils.isEmpty(text.getHint())) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
