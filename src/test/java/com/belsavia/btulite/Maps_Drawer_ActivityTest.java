/*
 * Starts the home screen from the launcher intent and checks its drawer. Each list entry must
 * start its screen in array order, and the drawer must open both from the action bar button and
 * from an edge swipe. settle steps the looper and the drawer's scroll animation, because
 * Robolectric does not run them on its own.
 */
package com.belsavia.btulite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Maps_Drawer_ActivityTest {

    private Maps_Drawer_Activity startApp() {
        // The app starts as a launcher starts it: from the manifest's MAIN/LAUNCHER activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belsavia.btulite");
        // This fails if the manifest launches any other activity.
        assertEquals(Maps_Drawer_Activity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Maps_Drawer_Activity.class, launch).setup().get();
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        Maps_Drawer_Activity home = startApp();
        ListView drawer_list = home.findViewById(R.id.drawer_list);
        Class<?>[] screens = {DesignActivity.class, AdvancedActivity.class, TemperatureActivity.class,
                ResultsActivity.class, Feedback_Activity.class};
        // The entry count must equal the five screens listed here.
        assertEquals(screens.length, drawer_list.getCount());
        for (int i = 0; i < screens.length; i++) {
            // getChildAt(i) supplies a row view, but the drawer's listener reads only the position
            // i.
            drawer_list.performItemClick(drawer_list.getChildAt(i), i, i);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Each screen starts from the intent the drawer sent.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), opened).setup();
        }
    }

    @Test
    public void drawerOpensFromTheMenuButtonAndBySwipe() {
        Maps_Drawer_Activity home = startApp();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // android.R.id.home is the action bar button that ActionBarDrawerToggle handles in
        // onOptionsItemSelected.
        shadowOf(home).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        drawer.closeDrawers();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        long t = SystemClock.uptimeMillis();
        // The drag begins at x = 1 on the left edge, where DrawerLayout takes drags that open the
        // start drawer.
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 300, 0));
        // Each move goes 20 px further at 20 ms later, pulling the drawer out to x = 300.
        for (int x = 20; x <= 300; x += 20) {
            drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        // The lift at t + 320 releases the drag. settle then runs the animation that follows.
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 300, 300, 0));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Robolectric draws no frames, so each computeScroll here stands for one. */
    private static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms make one second of animation time in all.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }
}
