/*
 * Estimates a room's heating or cooling figure in BTU and kW from its length, width, height, a
 * temperature and an insulation choice. onCreate restores the last saved inputs and unit
 * preferences from the default shared preferences, sets the unit labels and the volume factor
 * meter_koef, and then wires the listeners. The length and width watchers redraw the floor area on
 * each keystroke, and the dropdown sets insulation_koef. The simulate button parses all four
 * fields, substituting defaults for bad input, saves them, and computes the result. All of these
 * steps share the activity's number and string fields, so the button always reads the latest
 * insulation choice and unit factor.
 */
package com.belsavia.btulite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.PreferenceManager;

import java.util.Locale;

public class TemperatureActivity extends AppCompatActivity {
    final int max_tilt = 90;
    final int min_tilt = 0;
    /**
     * Derived from the bounds above, so total_tilt is 90 and total_azim below is 360.
     */
    final int total_tilt = max_tilt - min_tilt;
    final int max_azim = 360;
    final int min_azim = 0;
    final int total_azim = max_azim - min_azim;
    private int current_tilt = 0;
    private int current_azim = 0;
    private int tilt_int = 35;
    private int azimuth_int = 180;
    private String units = "meters";
    private String temp_units = "cel";
    /**
     * Multiplies the volume-based BTU product. It stays 1.0 unless onCreate reads feet or inches
     * from the units preference.
     */
    private Double meter_koef = 1.0;
    /**
     * insulation_koef starts at 7.0, the same value the dropdown listener gives for Average, which
     * onCreate shows as the initial choice.
     */
    private Double length_dd = 0.0, width_dd = 0.0, height_dd = 0.0, temp_dd = 0.0, temp_dd_aux = 0.0, area_dd = 0.0, insulation_koef = 7.0, btu_dd = 0.0, kw_dd = 0.0;
    /**
     * unit_second is the unit label appended to the result sentence. It keeps m2 if the units
     * preference is none of the three values tested in onCreate.
     */
    private String length_saved, width_saved, height_saved, temp_saved, area_str, btu_str, kw_str, unit_second = "m2";
    private Double btu_base_dd;
    // for tilt calculation
    private Double tilt_r;
    private Double tilt_annual;
    // widgets
    AppCompatTextView length_unit_tv, width_unit_tv, height_unit_tv, temp_unit_tv;
    private EditText tilt_angle_et, azimuth_et, length_value_et, width_value_et, height_value_et, temp_value_et;
    private TextView kw_value_tv, btu_value_tv, estimated_tv, m2_value_tv, m2_unit_tv, text_LOCKER;
    Button simulate;

    // for ads
    private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    // subscription
    private Boolean subscribed_SAVED = false;
    private Boolean checked_switch = subscribed_SAVED;
    // Google Ads code
    private int counter_ads = 0;

    // insulation
    private String INSULATION_TYPE[];

    /**
     * Uses the view's window token, so it is passed the field that just lost focus by the focus
     * listeners at the end of onCreate.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temperature_layout);

        // m2
        m2_value_tv = findViewById(R.id.m2_value);
        m2_unit_tv = findViewById(R.id.m2_unit);

        length_value_et = findViewById(R.id.length_value);
        width_value_et = findViewById(R.id.width_value);
        height_value_et = findViewById(R.id.height_value);
        temp_value_et = findViewById(R.id.temp_value);
        length_unit_tv = findViewById(R.id.length_unit);
        width_unit_tv = findViewById(R.id.width_unit);
        height_unit_tv = findViewById(R.id.height_unit);
        temp_unit_tv = findViewById(R.id.temp_unit);
        btu_value_tv = findViewById(R.id.btu_value_txt);
        kw_value_tv = findViewById(R.id.kw_value_txt);
        estimated_tv = findViewById(R.id.estimated_txt);

        //restore strings etc
        SharedPreferences preferencesManager = PreferenceManager.getDefaultSharedPreferences(this);
        length_saved = preferencesManager.getString("length_saved_key", null);
        width_saved = preferencesManager.getString("width_saved_key", null);
        height_saved = preferencesManager.getString("height_saved_key", null);
        temp_saved = preferencesManager.getString("temp_saved_key", null);
        area_str = preferencesManager.getString("area_saved_key", null);
        // A units value other than feet, meters or inches matches no branch below, leaving
        // meter_koef at 1.0 and the labels as the layout defines them.
        units = preferencesManager.getString("key_measure_units", "meters");
        temp_units = preferencesManager.getString("key_temp_units", "cel");

        if (units.equals("feet")) {
            // 0.0283168 is the number of cubic meters in a cubic foot, applied to the volume
            // product rather than to each side.
            meter_koef = 0.0283168;
            length_unit_tv.setText("feet");
            width_unit_tv.setText("feet");
            height_unit_tv.setText("feet");
            m2_unit_tv.setText("ft2");
            unit_second = "ft2"; // this is actually ft3 yet the room is measured in m2.
        }
        else if (units.equals("meters")) {
            meter_koef = 1.0;
            length_unit_tv.setText("meters");
            width_unit_tv.setText("meters");
            height_unit_tv.setText("meters");
            m2_unit_tv.setText("m2");
            unit_second = "m2";
        }
        else if (units.equals("inches")) {
            // 0.000016387 is the number of cubic meters in a cubic inch.
            meter_koef = 0.000016387; // this is actually in3 yet the room is measured in m2.
            length_unit_tv.setText("inches");
            width_unit_tv.setText("inches");
            height_unit_tv.setText("inches");
            m2_unit_tv.setText("in2");
            unit_second = "in2";
        }
        // Any stored value other than cel is shown and later treated as Fahrenheit.
        if (!temp_units.equals("cel")) {
            temp_unit_tv.setText("\u00B0F");
        }
        else {
            temp_unit_tv.setText("\u00B0C");
        }

        // Insulation
        INSULATION_TYPE = new String[]{"Good (very few leakages)", "Average", "Poor (many leakages)"};
        ArrayAdapter<String> adapterItems = new ArrayAdapter<String>(this, R.layout.dropdown_menu_popup_item, INSULATION_TYPE);
        AutoCompleteTextView autoCompleteTextView = findViewById(R.id.insulation_dropdown_exposed);
        autoCompleteTextView.setAdapter(adapterItems);
        // setText with false skips filtering, so the dropdown shows Average without opening its
        // list. It keeps no saved text, so a recreated screen shows the Average that its new
        // insulation_koef holds.
        autoCompleteTextView.setText(INSULATION_TYPE[1], false);
        autoCompleteTextView.setSaveEnabled(false);

        // getString returned null for keys never saved, which leaves these fields empty on first
        // launch. The text is set before the watchers are added, so restoring does not recompute
        // the area; the saved area_str is shown instead.
        length_value_et.setText(length_saved);
        width_value_et.setText(width_saved);
        height_value_et.setText(height_saved);
        temp_value_et.setText(temp_saved);
        m2_value_tv.setText(area_str);

        // length_value_et
        length_value_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable expression) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field already holds the new text here. The pattern takes digits with one
                // optional decimal part, so inputs such as "5.", ".5" or a minus sign count as
                // 0.0. Width is re-read as well, so both watchers produce the same product, for
                // example 4.5 by 3 shows 13.5.
                length_saved = length_value_et.getText().toString();
                if ((length_saved.isEmpty()) || (!length_saved.matches("\\d+(?:\\.\\d+)?"))) {
                    length_dd = 0.0;
                }
                else {
                    length_dd = Double.parseDouble(length_saved);
                }

                width_saved = width_value_et.getText().toString();
                if ((width_saved.isEmpty()) || (!width_saved.matches("\\d+(?:\\.\\d+)?"))) {
                    width_dd = 0.0;
                }
                else {
                    width_dd = Double.parseDouble(width_saved);
                }
                area_dd = length_dd * width_dd;
                // Locale.US keeps a dot as the decimal separator whatever the device language,
                // which matches the pattern the fields are checked against.
                area_str = String.format(Locale.US, "%.1f", area_dd);
                m2_value_tv.setText(area_str);
            }
        });
        // width_value_et
        width_value_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable expression) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same computation as the length watcher, so editing either field refreshes the
                // area from both fields.
                length_saved = length_value_et.getText().toString();
                if ((length_saved.isEmpty()) || (!length_saved.matches("\\d+(?:\\.\\d+)?"))) {
                    length_dd = 0.0;
                }
                else {
                    length_dd = Double.parseDouble(length_saved);
                }

                width_saved = width_value_et.getText().toString();
                if ((width_saved.isEmpty()) || (!width_saved.matches("\\d+(?:\\.\\d+)?"))) {
                    width_dd = 0.0;
                }
                else {
                    width_dd = Double.parseDouble(width_saved);
                }
                area_dd = length_dd * width_dd;
                area_str = String.format(Locale.US, "%.1f", area_dd);
                m2_value_tv.setText(area_str);
            }
        });

        // Insulation koeficient elements
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of INSULATION_TYPE: Good, Average and Poor map to
                // 4.3, 7.0 and 14.1.
                if (position == 0) // Good
                {
                    insulation_koef = 4.3;
                }
                if (position == 1) // Average
                {
                    insulation_koef = 7.0;
                }
                if (position == 2) // Poor
                {
                    insulation_koef = 14.1;
                }
            }
        });

        simulate = findViewById(R.id.simulate);
        simulate.setOnClickListener(v -> {
            // Every putString below goes into this one editor and is written together by apply,
            // which saves in the background.
            SharedPreferences.Editor editor = PreferenceManager.
                    getDefaultSharedPreferences(this).edit();
            length_saved = length_value_et.getText().toString();
            // A blank or non-matching length falls back to 6.5. The default is also stored, so the
            // next launch shows it in the field.
            if ((length_saved.isEmpty()) || (!length_saved.matches("\\d+(?:\\.\\d+)?"))) {
                length_dd = 6.5;
                editor.putString("length_saved_key", "6.5");
            }
            else {
                length_dd = Double.parseDouble(length_saved);
                editor.putString("length_saved_key", length_saved);
            }

            width_saved = width_value_et.getText().toString();
            if ((width_saved.isEmpty()) || (!width_saved.matches("\\d+(?:\\.\\d+)?"))) {
                width_dd = 5.2;
                editor.putString("width_saved_key", "5.2");

            }
            else {
                width_dd = Double.parseDouble(width_saved);
                editor.putString("width_saved_key", width_saved);
            }

            height_saved = height_value_et.getText().toString();
            if ((height_saved.isEmpty()) || (!height_saved.matches("\\d+(?:\\.\\d+)?"))) {
                height_dd = 2.6;
                editor.putString("height_saved_key", "2.6");
            }
            else {
                height_dd = Double.parseDouble(height_saved);
                editor.putString("height_saved_key", height_saved);
            }

            temp_saved = temp_value_et.getText().toString();
            if ((temp_saved.isEmpty()) || (!temp_saved.matches("\\d+(?:\\.\\d+)?"))) {
                temp_dd = 20.0;
                // Stores "20" while computing with 20.0, so a later launch restores the text
                // without a decimal part.
                editor.putString("temp_saved_key", "20");
            }
            else {
                temp_dd = Double.parseDouble(temp_saved);
                editor.putString("temp_saved_key", temp_saved);
            }


            // The stored area is that of the sizes saved above, so a blank length or width stores
            // the area of its default.
            area_str = String.format(Locale.US, "%.1f", length_dd * width_dd);
            editor.putString("area_saved_key", area_str);
            editor.apply();

            if (!temp_units.equals("cel")) {
                // Fahrenheit to Celsius, so 68 F gives the 20 that 20 C gives.
                temp_dd_aux = (temp_dd - 32)/1.8;
            }
            else {
                temp_dd_aux = temp_dd;
            }

            // basic BTU: c * V * Deltat
            btu_base_dd = Math.abs(length_dd * width_dd * height_dd * 35.3147 *
                    ((temp_dd_aux/50.0) + 0.2) * insulation_koef * meter_koef);
            // Two decimals with Locale.US, so the example above shows 13034.51 BTU.
            btu_str = String.format(Locale.US, "%.2f", btu_base_dd);
            btu_value_tv.setText(btu_str + " BTU");

            // kW: 1 kW = 3412 BTU
            kw_dd = btu_base_dd * 0.000293071;
            kw_str = String.format(Locale.US, "%.2f", kw_dd);
            kw_value_tv.setText(kw_str + " kW");

            // Recomputes the same product that was stored above, from the parsed or default sizes
            // rather than the raw text. The label uses unit_second, so feet input reads "... of
            // 33.8 ft2".
            area_dd = length_dd * width_dd;
            area_str = String.format(Locale.US, "%.1f", area_dd);
            estimated_tv.setText("Estimated result for room of " + area_str + " " + unit_second);
        });

        //hide keyboard
        length_value_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Each field hides the soft keyboard when it loses focus, so moving between fields or
            // to the button does not leave the keyboard covering the results.
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });

        width_value_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });

        height_value_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });

        temp_value_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
    }
}
