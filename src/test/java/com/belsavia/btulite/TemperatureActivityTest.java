/*
 * Checks TemperatureActivity's BTU from room volume, temperature and the insulation dropdown, in
 * Celsius and in Fahrenheit. It also checks that a recreated screen computes with the insulation
 * it shows. simulate() fills a 5 x 4 x 2.5 m room and a temperature, then presses the button.
 */
package com.belsavia.btulite;

import static com.belsavia.btulite.Ui.assertBtu;
import static com.belsavia.btulite.Ui.choose;
import static com.belsavia.btulite.Ui.text;
import static com.belsavia.btulite.Ui.type;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TemperatureActivityTest {

    // BTU = volume x 35.3147 x (degrees C / 50 + 0.2) x insulation factor
    private static TemperatureActivity simulate(String temperature) {
        TemperatureActivity screen = Robolectric.setupActivity(TemperatureActivity.class);
        type(screen, "5", "4", "2.5");
        ((EditText) screen.findViewById(R.id.temp_value)).setText(temperature);
        screen.findViewById(R.id.simulate).performClick();
        return screen;
    }

    @Test
    public void temperatureAndInsulationGiveTheBtu() {
        // 20 °C gives 20 / 50 + 0.2 = 0.6, and the default insulation factor is 7.0. So 50 m3 x
        // 35.3147 x 0.6 x 7.0 comes to about 7416 BTU.
        TemperatureActivity screen = simulate("20");
        assertEquals("\u00B0C", text(screen, R.id.temp_unit));
        assertBtu(screen, 50 * 35.3147 * 0.6 * 7.0);
        assertEquals("Estimated result for room of 20.0 m2", text(screen, R.id.estimated_txt));

        // Position 2 has the factor 14.1, about twice the default.
        choose(screen, R.id.insulation_dropdown_exposed, 2);
        assertEquals("Poor (many leakages)", text(screen, R.id.insulation_dropdown_exposed));
        screen.findViewById(R.id.simulate).performClick();
        assertBtu(screen, 50 * 35.3147 * 0.6 * 14.1);
    }

    @Test
    public void aRecreatedScreenComputesWithTheInsulationItShows() {
        ActivityController<TemperatureActivity> controller = Robolectric.buildActivity(TemperatureActivity.class).setup();
        choose(controller.get(), R.id.insulation_dropdown_exposed, 2);
        // After recreate, the field shows Average again, and the result must use its 7.0 rather
        // than position 2's factor.
        TemperatureActivity screen = controller.recreate().get();
        type(screen, "5", "4", "2.5");
        ((EditText) screen.findViewById(R.id.temp_value)).setText("20");
        screen.findViewById(R.id.simulate).performClick();
        assertEquals("Average", text(screen, R.id.insulation_dropdown_exposed));
        assertBtu(screen, 50 * 35.3147 * 0.6 * 7.0);
    }

    @Test
    public void fahrenheitGivesTheBtuOfTheSameCelsiusTemperature() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("key_temp_units", "fah").commit();
        // 68 °F is (68 - 32) x 5 / 9 = 20 °C, so the expected BTU equals the Celsius case.
        TemperatureActivity screen = simulate("68");
        // The unit label follows the preference.
        assertEquals("\u00B0F", text(screen, R.id.temp_unit));
        assertBtu(screen, 50 * 35.3147 * 0.6 * 7.0);
    }
}
