/*
 * Checks ResultsActivity's solar figures against the stored preferences. Each test writes its
 * inputs through prefs() before building the screen, which reads them as it starts, and number()
 * reads the shown texts back as numbers. Expected values are derived here from the same inputs:
 * the price is the bill over the consumption, and the monthly panel energy is the bill cut over
 * that price. The tests therefore pin both the formulas and the formatting. Panel stepping, the
 * way home and the locked finance button are checked on the same screen.
 */
package com.belsavia.btulite;

import static com.belsavia.btulite.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ResultsActivityTest {

    /**
     * Also used by FiananceActivityTest. Robolectric gives each test a fresh application, so
     * values written here last only for that test.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static double number(ResultsActivity screen, int id) {
        return Double.parseDouble(text(screen, id));
    }

    /**
     * Whole numbers in US format, the form of the energy, grid and savings texts.
     */
    private static String round(double value) {
        return String.format(Locale.US, "%.0f", value);
    }

    @Test
    public void defaultsGiveTheFigures() {
        ResultsActivity screen = Robolectric.setupActivity(ResultsActivity.class);
        // Defaults: bill 84 for 425 kWh a month, to be brought down to 50.
        double price = 84.0 / 425.0;
        // The price is 84 / 425 = 0.1976 a kWh. Cutting the bill by 34 needs 34 / 0.1976 = 172 kWh
        // a month from the panels, which is 2064 kWh a year.
        double pv_month = (84.0 - 50.0) / price;
        double energy = pv_month * 12;
        assertEquals(round(energy), text(screen, R.id.annual_en));
        assertEquals("kWh", text(screen, R.id.annual_en_unit));
        assertEquals(round(energy), text(screen, R.id.annual_electricity_pv));
        // The grid supplies the rest of the 425 x 12 = 5100 kWh: 5100 - 2064 = 3036.
        assertEquals(round(425 * 12 - energy), text(screen, R.id.grid_en));
        // The savings are the panel energy at the grid price, 2064 x 0.1976 = 408, which is the
        // full 34 a month.
        assertEquals(round(pv_month * 12 * price), text(screen, R.id.annual_savings));
        assertEquals("USD", text(screen, R.id.annual_savings_unit));
        // At 0.69 per kWh, given in tonnes: 2064 x 0.69 / 1000 = 1.4 t.
        assertEquals(String.format(Locale.US, "%.1f", energy * 0.69 / 1000), text(screen, R.id.co2));
        assertEquals("t", text(screen, R.id.co2_unit));

        double kw = number(screen, R.id.installed_power);
        // The installed power is stored as the same text, which is the value FiananceActivity
        // shows later.
        assertEquals(text(screen, R.id.installed_power), prefs().getString("desired_powerKW_key", null));
        assertEquals("300", text(screen, R.id.panel_power));
        // With 300 W panels, the count rounds kW / 0.3 up, so a fraction of a panel still takes a
        // whole one.
        assertEquals((int) Math.ceil(kw / 0.3), (int) number(screen, R.id.number_panels));
        // One kW takes 2000 / 340 = 5.88 m2. The tolerance of 0.3 allows for the rounded text.
        assertEquals(kw * 2 * 1000 / (17 * 20), number(screen, R.id.roof_area), 0.3);
        assertEquals("m2", text(screen, R.id.roof_area_unit));

        // The chart: the monthly PV bars add up to the annual energy, the grid bars are the bill.
        BarChart chart = screen.findViewById(R.id.barchart2);
        IBarDataSet grid = chart.getData().getDataSets().get(0);
        IBarDataSet pv = chart.getData().getDataSets().get(1);
        double pv_sum = 0;
        for (BarEntry month : pv.getEntries()) pv_sum += month.getY();
        // The 1 kWh tolerance covers the float bar values.
        assertEquals(energy, pv_sum, 1.0);
        assertEquals(12, grid.getEntries().size());
        // Each grid bar is the full monthly consumption of 425, not what remains after the panels.
        for (BarEntry month : grid.getEntries()) assertEquals(425f, month.getY(), 0f);
    }

    @Test
    public void aStoredLocationAndBillsChangeTheFigures() {
        ResultsActivity at_default = Robolectric.setupActivity(ResultsActivity.class);
        // kWh a year per installed kW at the default location, the yardstick for the stored one.
        double default_yield = number(at_default, R.id.annual_en) / number(at_default, R.id.installed_power);

        prefs().edit().putString("lat_saved", "51.5").putString("lon_saved", "-0.1")
                .putString("monthly_cost_saved", "120").putString("bill_electricity_saved", "600")
                .putString("desired_bill_saved", "30").commit();
        ResultsActivity screen = Robolectric.setupActivity(ResultsActivity.class);
        // 120 for 600 kWh is 0.2 a kWh; 90 less a month is 450 kWh a month from the panels.
        assertEquals("5400", text(screen, R.id.annual_en));
        // 600 x 12 = 7200 kWh a year, less the 5400 from the panels.
        assertEquals("1800", text(screen, R.id.grid_en));
        // 5400 x 0.2 = 1080.
        assertEquals("1080", text(screen, R.id.annual_savings));
        // Further from the equator a kW yields less, so more kW are needed.
        assertTrue(5400 / number(screen, R.id.installed_power) < default_yield * 0.8);
    }

    @Test
    public void powerAndAreaProjectsSizeFromTheirOwnFigure() {
        // For a power project, desired_bill_saved holds the kW to install, not a bill.
        prefs().edit().putString("project_type", "power").putString("desired_bill_saved", "4.5").commit();
        ResultsActivity power = Robolectric.setupActivity(ResultsActivity.class);
        assertEquals("4.5", text(power, R.id.installed_power));
        // 4.5 / 0.3 = 15 panels exactly.
        assertEquals("15", text(power, R.id.number_panels));
        // 4.5 x 2000 / 340 = 26.47, shown as 26.5.
        assertEquals("26.5", text(power, R.id.roof_area));
        double energy = number(power, R.id.annual_en);
        assertEquals(round(425 * 12 - energy), text(power, R.id.grid_en));
        // With no bill target, the savings are the panel energy at the default price of 84 / 425.
        assertEquals(energy * 84 / 425, number(power, R.id.annual_savings), 1.0);

        prefs().edit().putString("project_type", "area").putString("desired_bill_saved", "100").commit();
        ResultsActivity area = Robolectric.setupActivity(ResultsActivity.class);
        // 100 m2 at 17 % efficiency: 1000 / (17 x 20) x 2 m2 a kW.
        assertEquals("17.0", text(area, R.id.installed_power));
        assertEquals("100.0", text(area, R.id.roof_area));
        // 17 kW produce enough energy for it to be shown in MWh, so the energy check below works
        // in MWh.
        assertEquals("MWh", text(area, R.id.annual_en_unit));
        // Energy scales with kW at the same location: the yield per kW from the 4.5 kW run, times
        // 17, divided by 1000 for MWh. The tolerance covers rounding of the texts.
        assertEquals(energy / 4.5 * 17 / 1000, number(area, R.id.annual_en), 0.06);
    }

    @Test
    public void anAreaInSquareFeetIsConvertedToSquareMetres() {
        // With Imperial units, the area is read in square feet.
        prefs().edit().putString("project_type", "area").putString("key_measure_units", "Imperial")
                .putString("desired_bill_saved", "1076.39").commit();
        ResultsActivity screen = Robolectric.setupActivity(ResultsActivity.class);
        // 1076.39 ft2 is 100 m2, which at 17 % efficiency is 17 kW, and is shown as 119.6 yd2.
        assertEquals("17.0", text(screen, R.id.installed_power));
        // The yd2 text is rounded to a whole number.
        assertEquals("120", text(screen, R.id.roof_area));
        assertEquals("yd2", text(screen, R.id.roof_area_unit));
    }

    @Test
    public void minusAndPlusStepThePanelPowerWithinTheirBounds() {
        prefs().edit().putString("project_type", "power").putString("desired_bill_saved", "4.5").commit();
        ResultsActivity screen = Robolectric.setupActivity(ResultsActivity.class);
        // One step is 5 W, so 300 - 5 = 295. Then 4.5 / 0.295 = 15.25, which needs 16 panels.
        screen.findViewById(R.id.minus_btn).performClick();
        assertEquals("295", text(screen, R.id.panel_power));
        assertEquals("16", text(screen, R.id.number_panels));

        while (!text(screen, R.id.panel_power).equals("500")) screen.findViewById(R.id.plus_btn).performClick();
        // No toast on the way up to 500 means 500 itself is allowed.
        assertNull(ShadowToast.getTextOfLatestToast());
        // A step past 500 keeps 500 and shows the toast.
        screen.findViewById(R.id.plus_btn).performClick();
        assertEquals("500", text(screen, R.id.panel_power));
        assertEquals("Please enter real power of the panel", ShadowToast.getTextOfLatestToast());
        // 4.5 / 0.5 = 9 panels.
        assertEquals("9", text(screen, R.id.number_panels));

        while (!text(screen, R.id.panel_power).equals("10")) screen.findViewById(R.id.minus_btn).performClick();
        // The walk down to 10 adds no toast, so 10 is still allowed.
        assertEquals(1, ShadowToast.shownToastCount());
        screen.findViewById(R.id.minus_btn).performClick();
        assertEquals("10", text(screen, R.id.panel_power));
        // The count rises by one when going below 10 is refused.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void homeAndUpReturnToTheHomeScreen() {
        ResultsActivity screen = Robolectric.setupActivity(ResultsActivity.class);
        screen.findViewById(R.id.home_btn_results).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(Maps_Drawer_Activity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP returns to a home screen already in the task rather than stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The toolbar's Up goes to the manifest's parent. Robolectric has no task manager to carry
        // out navigateUpTo, so the parent that Up is handed is what can be seen.
        assertEquals(Maps_Drawer_Activity.class.getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void financeStaysClosedWhileUnpaid() {
        ResultsActivity screen = Robolectric.setupActivity(ResultsActivity.class);
        screen.findViewById(R.id.finance_btn_results).performClick();
        // Without status_remove_ads, the button starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
