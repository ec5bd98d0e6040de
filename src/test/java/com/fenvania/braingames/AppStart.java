/*
 * Builds the first activity from the launcher intent or the named class and runs its lifecycle. It
 * lets two seconds of main-thread time pass, then follows whatever activity was started, and
 * repeats until an activity starts nothing. The last activity's window is then walked depth first
 * for its visible texts and drawn at the configured 360 by 640 size.
 */
package com.fenvania.braingames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: does what a phone does when the user taps the app's icon (or, with
 * -Dactivity=ClassName, opens that activity), follows the activities it hands on to, then prints
 * the screen the user sees and writes it to target/screen.png. Robolectric is the Android host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // As the Play Store would, serve the billing BIND intent.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
            new ComponentName("com.android.vending", "InAppBillingService"), new StandInBillingStore(app));

        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            // A bare class name is taken as one in the app's package; for example, MainActivity
            // becomes com.fenvania.braingames.MainActivity.
            intent = new Intent(Intent.ACTION_MAIN).setClassName(app, name.startsWith("com.") ? name : "com.fenvania.braingames." + name);
        }
        Activity activity = null;
        while (intent != null) {
            // The class comes from the intent's component, so each followed intent must name its
            // class explicitly.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Two seconds lets delayed hand-offs, such as the splash screen's one-second start,
            // happen before the check below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Null when the activity started nothing, which ends the loop with activity as the
            // screen the user sees.
            intent = shadowOf(activity).getNextStartedActivity();
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        // Sized from the laid-out decor view; the NATIVE graphics mode makes the draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with everything under it.
        if (!view.isShown()) {
            return;
        }
        // Buttons and other TextView subclasses are printed too; views with empty text are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
