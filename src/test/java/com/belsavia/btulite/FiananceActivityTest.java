/*
 * Runs ResultsActivity with an area project so that its figures are stored, then opens the finance
 * screen from the intent the finance button sends. It checks that the finance texts repeat the
 * results screen's figures with their units.
 */
package com.belsavia.btulite;

import static com.belsavia.btulite.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FiananceActivityTest {

    @Test
    public void showsTheFiguresThatResultsStored() {
        // Only this test's own call sets the purchase flag; nothing in the app does.
        ResultsActivityTest.prefs().edit().putBoolean("status_remove_ads", true)
                .putString("project_type", "area").putString("desired_bill_saved", "300").commit();
        // With project_type area, 300 is read as square metres. That is large enough for the
        // energy to be shown in MWh and the savings in thousands.
        ResultsActivity results = Robolectric.setupActivity(ResultsActivity.class);
        results.findViewById(R.id.finance_btn_results).performClick();
        Intent opened = shadowOf(results).getNextStartedActivity();
        assertEquals(FiananceActivity.class.getName(), opened.getComponent().getClassName());

        // The screen is built from the intent just sent, within the same test, so it reads the
        // preferences that ResultsActivity has just written.
        FiananceActivity finance = Robolectric.buildActivity(FiananceActivity.class, opened).setup().get();
        assertEquals("Installed power: " + text(results, R.id.installed_power) + " kW", text(finance, R.id.finance_power));
        assertEquals("Annual energy: " + text(results, R.id.annual_en) + " MWh", text(finance, R.id.finance_energy));
        assertEquals("MWh", text(results, R.id.annual_en_unit));
        // A k suffix means the savings passed 9999, the range that FiananceActivity also
        // abbreviates. The two texts can then match exactly.
        assertTrue(text(results, R.id.annual_savings).endsWith("k"));
        assertEquals("Annual savings: " + text(results, R.id.annual_savings) + " USD", text(finance, R.id.finance_savings));
    }
}
