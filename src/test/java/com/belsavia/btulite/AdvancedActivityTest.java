/*
 * Drives AdvancedActivity through the shared Ui helpers: type fills length, width and height,
 * choose picks a dropdown position, simulate is pressed, and assertResult compares the kW and BTU
 * texts with values worked out from its formula. The feet test writes key_measure_units before the
 * screen is built, because the screen reads that preference as it starts.
 */
package com.belsavia.btulite;

import static com.belsavia.btulite.Ui.choose;
import static com.belsavia.btulite.Ui.text;
import static com.belsavia.btulite.Ui.type;
import static org.junit.Assert.assertEquals;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AdvancedActivityTest {

    /** kW = volume x 21.6 x (sum of the five factors - 4) x unit factor / 1000; BTU = kW / 0.000293071. */
    private static void assertResult(AdvancedActivity screen, double kw) {
        // Both figures are compared as two-decimal US-locale text, so the expected value is
        // rounded the way the screen's text must show it.
        assertEquals(String.format(Locale.US, "%.2f kW", kw), text(screen, R.id.kw_value_txt));
        assertEquals(String.format(Locale.US, "%.2f BTU", kw / 0.000293071), text(screen, R.id.btu_value_txt));
    }

    @Test
    public void eachDropdownChoiceChangesTheResultByItsFactor() {
        AdvancedActivity screen = Robolectric.setupActivity(AdvancedActivity.class);
        type(screen, "10", "8", "3");
        screen.findViewById(R.id.simulate).performClick();
        // With every dropdown at its default, the five factors sum to 5, so the bracket is 1. A
        // room of 10 x 8 x 3 = 240 m3 gives 240 x 21.6 / 1000 = 5.184 kW.
        assertResult(screen, 240 * 21.6 / 1000);
        assertEquals("Estimated result for room of 80.0 m2", text(screen, R.id.estimated_txt));

        // Position 4 of the window list carries the factor 1.23. The other four factors stay at 1,
        // so the bracket becomes 1.23.
        choose(screen, R.id.window_dropdown_exposed, 4);
        assertEquals("Single Glazed Metal", text(screen, R.id.window_dropdown_exposed));
        screen.findViewById(R.id.simulate).performClick();
        assertResult(screen, 240 * 21.6 * 1.23 / 1000);

        choose(screen, R.id.walls_dropdown_exposed, 2);
        choose(screen, R.id.below_dropdown_exposed, 3);
        choose(screen, R.id.above_dropdown_exposed, 1);
        screen.findViewById(R.id.simulate).performClick();
        // The three new choices add their factors to the window's 1.23, and one factor stays at 1.
        // That gives 7.3025 - 4 = 3.3025 times the base.
        assertResult(screen, 240 * 21.6 * (1 + 1.23 + 1.173 + 1.8775 + 2.022 - 4) / 1000);
    }

    @Test
    public void aRecreatedScreenComputesWithTheChoicesItShows() {
        ActivityController<AdvancedActivity> controller = Robolectric.buildActivity(AdvancedActivity.class).setup();
        choose(controller.get(), R.id.window_dropdown_exposed, 4);
        // After recreate, the window field shows its default text again. The result must follow
        // that shown choice, not the position picked before.
        AdvancedActivity screen = controller.recreate().get();
        type(screen, "10", "8", "3");
        screen.findViewById(R.id.simulate).performClick();
        assertEquals("Double Glazed Plastic", text(screen, R.id.window_dropdown_exposed));
        assertResult(screen, 240 * 21.6 / 1000);
    }

    @Test
    public void feetUnitsEndTheEstimateInSquareFeet() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("key_measure_units", "feet").commit();
        AdvancedActivity screen = Robolectric.setupActivity(AdvancedActivity.class);
        type(screen, "20", "15", "8");
        screen.findViewById(R.id.simulate).performClick();
        // 20 x 15 x 8 = 2400 ft3, and 0.0283168 turns that into cubic metres, with the factor
        // bracket at 1.
        assertResult(screen, 2400 * 21.6 * 0.0283168 / 1000);
        // The area is length x width = 300, labelled ft2 in place of m2.
        assertEquals("Estimated result for room of 300.0 ft2", text(screen, R.id.estimated_txt));
    }
}
