package com.belsavia.btulite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.Locale;

/**
 * Finance screen, opened from ResultsActivity once status_remove_ads is set. It shows the figures
 * that ResultsActivity stored on its last run.
 */
public class FiananceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_layout);

        TextView power_tv = findViewById(R.id.finance_power);
        TextView energy_tv = findViewById(R.id.finance_energy);
        TextView savings_tv = findViewById(R.id.finance_savings);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String currency_unit = prefs.getString("key_currency_units", null);
        // A missing or empty currency setting falls back to USD.
        if (currency_unit == null || currency_unit.equals("")) {
            currency_unit = "USD";
        }

        // godisen_unit holds the prefix of the unit that the annual energy text was scaled to.
        String unit_main = prefs.getString("godisen_unit", "kilo");
        // Any stored prefix other than mega, giga or tera, including the default kilo, leaves the
        // unit at kWh.
        String energy_unit = "kWh";
        if (unit_main.equals("mega")) energy_unit = "MWh";
        if (unit_main.equals("giga")) energy_unit = "GWh";
        if (unit_main.equals("tera")) energy_unit = "TWh";

        // The savings are stored unformatted, and are shown in the ranges that ResultsActivity
        // uses for them.
        double savings = Double.parseDouble(prefs.getString("annual_savings", "0"));
        String savings_str;
        // For example, 12345 shows as "12.3k", 1500000 as "1.5M", and 9999 stays "9999". Locale.US
        // keeps the decimal point a dot whatever the device language.
        if (savings > 999999999) savings_str = String.format(Locale.US, "%.1fB", savings / 1000000000.0);
        else if (savings > 999999) savings_str = String.format(Locale.US, "%.1fM", savings / 1000000.0);
        else if (savings > 9999) savings_str = String.format(Locale.US, "%.1fk", savings / 1000.0);
        else savings_str = String.format(Locale.US, "%.0f", savings);

        // Power and energy are shown exactly as stored. A missing key leaves the number blank.
        power_tv.setText("Installed power: " + prefs.getString("desired_powerKW_key", "") + " kW");
        energy_tv.setText("Annual energy: " + prefs.getString("annual_energy", "") + " " + energy_unit);
        savings_tv.setText("Annual savings: " + savings_str + " " + currency_unit);
    }
}
