/*
 * Runs the app's launch under Robolectric and dumps what the screens show. start() resolves the
 * launch intent, and show() builds the activity from an intent, prints its texts and writes a PNG.
 * When the open property names a drawer entry, the intent from tapping it goes through show()
 * again. Native graphics and the fixed 360 x 740 dp qualifiers give real pixels at a set size.
 */
package com.belsavia.btulite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The app's start, not a test (the default test run leaves it out): Robolectric hosts the app and
 * launches the manifest's MAIN/LAUNCHER activity the way Android does, then prints the texts that
 * the screen shows and saves it as target/screen.png. With -Dopen="ENTRY" it then taps that entry
 * of the home screen's drawer and does the same for the screen it opens (target/screen-open.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The package name comes from the running app, so the launch intent is whatever the
        // manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity home = show(launch, "screen");

        // This is null when the property is absent, and then nothing is tapped.
        String open = System.getProperty("open");
        if (open != null) {
            ListView drawer_list = home.findViewById(R.id.drawer_list);
            for (int i = 0; i < drawer_list.getCount(); i++) {
                // The label must match exactly. If no entry matches, nothing starts,
                // getNextStartedActivity returns null, and show then throws on it.
                if (drawer_list.getItemAtPosition(i).equals(open)) {
                    drawer_list.performItemClick(drawer_list.getChildAt(i), i, i);
                }
            }
            show(shadowOf(home).getNextStartedActivity(), "screen-open");
        }
    }

    private static Activity show(Intent intent, String name) throws Exception {
        // The class comes from the intent's component, so show can build any activity that an
        // intent names.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the posted messages so that texts and layout are settled before printing and
        // drawing.
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getSimpleName());
        print(decor);
        // The bitmap takes the decor view's laid-out size, which the qualifiers set.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, relative to the working directory, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/" + name + ".png");
        return activity;
    }

    private static void print(View view) {
        // A view that is not visible skips its whole subtree, so texts inside hidden containers
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Non-empty texts print as they are, and empty edit fields print their hint in
            // brackets, so input fields still appear.
            if (text.length() > 0) System.out.println(text.getText());
            else if (view instanceof EditText && text.getHint() != null) System.out.println("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in index order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
