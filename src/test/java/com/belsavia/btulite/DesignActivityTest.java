/*
 * Checks DesignActivity's BTU from room size and room type, its fallbacks for blank or unreadable
 * fields, and the feet unit. The Ui helper assertBtu takes the expected BTU, worked out here from
 * the formula in the comment below.
 */
package com.belsavia.btulite;

import static com.belsavia.btulite.Ui.assertBtu;
import static com.belsavia.btulite.Ui.text;
import static com.belsavia.btulite.Ui.type;
import static org.junit.Assert.assertEquals;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DesignActivityTest {

    // BTU = volume x 35.3147 x 0.8 x 6.0 x room factor x unit factor
    @Test
    public void roomTypeAndSizeGiveBtuKwAndEstimate() {
        DesignActivity screen = Robolectric.setupActivity(DesignActivity.class);
        type(screen, "5", "4", "2.5");
        // The area text updates from typing alone, before simulate is pressed: 5 x 4 = 20.0.
        assertEquals("20.0", text(screen, R.id.m2_value));

        screen.findViewById(R.id.simulate).performClick();
        // 5 x 4 x 2.5 = 50 m3, and 0.8 x 6.0 = 4.8. The default room factor and the metric unit
        // factor are both 1.
        assertBtu(screen, 50 * 35.3147 * 4.8);
        assertEquals("Estimated result for room of 20.0 m2", text(screen, R.id.estimated_txt));

        screen.findViewById(R.id.switch_bedroom).performClick();
        ShadowLooper.idleMainLooper(); // the toggle group tells of the change in a posted message
        screen.findViewById(R.id.simulate).performClick();
        // The bedroom's room factor is 0.75.
        assertBtu(screen, 50 * 35.3147 * 4.8 * 0.75);
    }

    @Test
    public void blankOrInvalidFieldsFallBackAndTheFallbackComesBackOnTheNextStart() {
        DesignActivity screen = Robolectric.setupActivity(DesignActivity.class);
        // A blank length, a comma decimal and a negative height each fall back to a value. The
        // expected result shows these values are 6.5, 5.2 and 2.6.
        type(screen, "", "4,5", "-3");
        screen.findViewById(R.id.simulate).performClick();
        assertBtu(screen, 6.5 * 5.2 * 2.6 * 35.3147 * 4.8);
        // 6.5 x 5.2 = 33.8 m2.
        assertEquals("Estimated result for room of 33.8 m2", text(screen, R.id.estimated_txt));

        // A fresh screen shows the fallback values, so they were saved and not just used for one
        // result.
        DesignActivity next = Robolectric.setupActivity(DesignActivity.class);
        assertEquals("6.5", text(next, R.id.length_value));
        assertEquals("5.2", text(next, R.id.width_value));
        assertEquals("2.6", text(next, R.id.height_value));
    }

    @Test
    public void feetUnitsConvertTheVolumeAndLabelTheArea() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("key_measure_units", "feet").commit();
        DesignActivity screen = Robolectric.setupActivity(DesignActivity.class);
        // The unit labels follow key_measure_units as it was set before the screen was built.
        assertEquals("feet", text(screen, R.id.length_unit));
        type(screen, "20", "15", "8");
        screen.findViewById(R.id.simulate).performClick();
        // The 2400 ft3 are multiplied by 0.0283168 into cubic metres before the m3-based factors
        // apply.
        assertBtu(screen, 2400 * 35.3147 * 4.8 * 0.0283168);
        assertEquals("Estimated result for room of 300.0 ft2", text(screen, R.id.estimated_txt));
    }
}
