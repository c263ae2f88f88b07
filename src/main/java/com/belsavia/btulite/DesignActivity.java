/*
 * Estimates a room's cooling load from three entered room sizes, restoring the last sizes and unit
 * system from default shared preferences when the screen opens. Two text watchers keep the shown
 * floor area current, and each rereads both the length and width fields. The room-type toggle
 * group and the unit preference set multipliers held in fields. The calculate button's handler
 * reads those multipliers when it parses all three sizes, saves them and shows BTU and kW results.
 * The size fields hide the soft keyboard when they lose focus.
 */
package com.belsavia.btulite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.PreferenceManager;

import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.nex3z.togglebuttongroup.button.CircularToggle;

import java.util.Locale;

public class DesignActivity extends AppCompatActivity {

    private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

    /**
     * Strings mirror the size fields and the stored preferences; getString with a null default
     * leaves them null on first launch until a value has been saved.
     */
    private String height_saved, width_saved, length_saved, temp_saved, area_str, kw_str, btu_str;

    private TextView m2_value_tv, btu_value_tv, kw_value_tv, estimated_tv, text_LOCKER;

    private EditText length_value_et, width_value_et, height_value_et, azimuth_et, tilt_angle_et;

    private String[] INSULATION_TYPE;

    private Double tilt_r, tilt_annual, temp_koef, meter_koef, length_dd, width_dd;
    private Double height_dd, temp_dd, area_dd, btu_base_dd, btu_dd, kw_dd,  room_koef;

    Button simulate;

    private Boolean subscribed_SAVED = false;
    private Boolean checked_switch = subscribed_SAVED;

    private int counter_ads = 0;


    // tilt angle parameters
    final int max_tilt = 90;
    final int min_tilt = 0;
    final int total_tilt = max_tilt - min_tilt;
    private int current_tilt = 0;

    private int tilt_int = 35;
    // azimuth angle parameters
    final int max_azim = 360;
    final int min_azim = 0;
    final int total_azim = max_azim - min_azim;
    private int current_azim = min_azim;
    private int azimuth_int = 180;

    AppCompatTextView width_unit_tv, length_unit_tv, height_unit_tv;
    private TextView m2_unit_tv;

    /**
     * Both defaults are replaced in onCreate; unit_second is the area unit appended to the result
     * sentence.
     */
    private String units = "meters";
    private String temp_units = "cel";

    private String unit_second = "m2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design_layout);

        // The boxed Double fields get values here, before any listener can unbox them; room_koef
        // at 1.0 matches the living-room toggle checked below.
        temp_koef = 1.0;
        meter_koef = 1.0;

        length_dd =0.0;
        width_dd =0.0;
        area_dd = 0.0;
        height_dd = 0.0;
        temp_dd = 0.0;

        room_koef = 1.0;

        btu_dd = 0.0;
        kw_dd = 0.0;

        m2_value_tv = findViewById(R.id.m2_value);
        m2_unit_tv = findViewById(R.id.m2_unit);
        length_value_et = findViewById(R.id.length_value);
        width_value_et  = findViewById(R.id.width_value);
        height_value_et = findViewById(R.id.height_value);
        length_unit_tv = findViewById(R.id.length_unit);
        width_unit_tv = findViewById(R.id.width_unit);
        height_unit_tv = findViewById(R.id.height_unit);
        btu_value_tv = findViewById(R.id.btu_value_txt);
        kw_value_tv = findViewById(R.id.kw_value_txt);
        estimated_tv = findViewById(R.id.estimated_txt);

        // Read saved values from default preferences
        SharedPreferences default_preferences = PreferenceManager.getDefaultSharedPreferences(DesignActivity.this);

        length_saved = default_preferences.getString("length_saved_key",null);
        width_saved = default_preferences.getString("width_saved_key",null);
        height_saved = default_preferences.getString("height_saved_key",null);
        temp_saved = default_preferences.getString("temp_saved_key",null);
        area_str = default_preferences.getString("area_saved_key",null);

        // The unit preference picks the factor folded into the BTU result and the unit labels. A
        // value other than the three handled leaves meter_koef at 1.0, unit_second at "m2" and the
        // labels from the layout.
        units = default_preferences.getString("key_measure_units", "meters");

        if (units.equals("feet")){
            meter_koef = 0.0283168;
            length_unit_tv.setText("feet");
            width_unit_tv.setText("feet");
            height_unit_tv.setText("feet");
            m2_unit_tv.setText("ft2");
            unit_second = "ft2";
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
            meter_koef = 1.6387e-05;
            length_unit_tv.setText("inches");
            width_unit_tv.setText("inches");
            height_unit_tv.setText("inches");
            m2_unit_tv.setText("in2");
            unit_second = "in2";
        }

        //Set saved values on the display
        length_value_et.setText(length_saved);
        width_value_et.setText(width_saved);
        height_value_et.setText(height_saved);
        m2_value_tv.setText(area_str);

        //Room type toggle switch
        SingleSelectToggleGroup mSingleSelectToggle;

        CircularToggle living_room_swt;
        CircularToggle bedroom_swt;
        CircularToggle kitchen_swt;

        mSingleSelectToggle = findViewById(R.id.group_toggle_switch);

        living_room_swt = findViewById(R.id.switch_living);
        bedroom_swt = findViewById(R.id.switch_bedroom);
        kitchen_swt = findViewById(R.id.switch_kitchen);

        final int living_room_INT = living_room_swt.getId();
        final int bedroom_INT = bedroom_swt.getId();
        final int kitchen_INT = kitchen_swt.getId();

        // Set initial selection
        living_room_swt.setChecked(true);
        // Each selection replaces room_koef: 1.0 for living room, 0.75 for bedroom or kitchen. An
        // id matching none of the three keeps the previous factor. The listener is attached after
        // the initial setChecked, so the default selection relies on room_koef starting at 1.0.
        mSingleSelectToggle.setOnCheckedChangeListener(new SingleSelectToggleGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
                if (checkedId == living_room_INT){
                    room_koef = 1.0;
                }
                if (checkedId == bedroom_INT){
                    room_koef = 0.75;
                }
                if (checkedId == kitchen_INT){
                    room_koef = 0.75;
                }
            }
        });

        // Recalculate the area when the length changes
        length_value_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) { }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {                }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Both fields are reread so the area always uses the current pair. The regex must
                // match the whole string, digits with an optional dot and more digits. So "4" and
                // "3.5" parse, while "", "3.", ".5", "-2" or "3,5" count as 0.0 and never reach
                // Double.parseDouble.
                length_saved = length_value_et.getText().toString();

                if(!length_saved.isEmpty() && length_saved.matches("\\d+(?:\\.\\d+)?")) {
                    length_dd = Double.parseDouble(length_saved);
                }else{
                    length_dd = 0.0;
                }

                width_saved = width_value_et.getText().toString();

                if(!width_saved.isEmpty() && width_saved.matches("\\d+(?:\\.\\d+)?")) {
                    width_dd = Double.parseDouble(width_saved);
                }else{
                    width_dd = 0.0;
                }
                area_dd = length_dd * width_dd;
                // Example: length "4" and width "3.5" give 14.0. Locale.US keeps a dot as the
                // separator on any device locale, matching what the regex accepts.
                area_str = String.format(Locale.US,"%.1f",area_dd);

                m2_value_tv.setText(area_str);
            }
        });


        // Recalculate the area when the width changes
        width_value_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) { }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {                }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Same parsing as the length watcher; the width test is written inverted but gives
                // the same result.
                length_saved = length_value_et.getText().toString();
                if(!length_saved.isEmpty() && length_saved.matches("\\d+(?:\\.\\d+)?")) {
                    length_dd = Double.parseDouble(length_saved);
                }else{
                    length_dd = 0.0;
                }

                width_saved = width_value_et.getText().toString();
                if(width_saved.isEmpty() || !width_saved.matches("\\d+(?:\\.\\d+)?")) {
                    width_dd = 0.0;
                }else{
                    width_dd = Double.parseDouble(width_saved);
                }
                area_dd = length_dd * width_dd;
                area_str = String.format(Locale.US,"%.1f",area_dd);

                m2_value_tv.setText(area_str);
            }
        });

        simulate = findViewById(R.id.simulate);
        simulate.setOnClickListener(v -> {
            // Each size is stored only after the same check. Empty or invalid input is replaced by
            // a default in both the calculation and preferences, so the next launch shows 6.5, 5.2
            // or 2.6 instead of the rejected text.
            SharedPreferences.Editor edit_param = PreferenceManager.getDefaultSharedPreferences(DesignActivity.this).edit();

            length_saved = length_value_et.getText().toString();
            if(!length_saved.isEmpty() && length_saved.matches("\\d+(?:\\.\\d+)?")) {
                length_dd = Double.parseDouble(length_saved);  //Convert length from String to Double
                edit_param.putString("length_saved_key",length_saved);
            }
            else {
                length_dd = 6.5;
                edit_param.putString("length_saved_key", "6.5");
            }

            width_saved = width_value_et.getText().toString();
            if(!width_saved.isEmpty() && width_saved.matches("\\d+(?:\\.\\d+)?")){
                width_dd = Double.parseDouble(width_saved);
                edit_param.putString("width_saved_key",width_saved);
            }
            else {
                width_dd = 5.2;
                edit_param.putString("width_saved_key", "5.2");
            }


            height_saved = height_value_et.getText().toString();
            if(!height_saved.isEmpty() && height_saved.matches("\\d+(?:\\.\\d+)?")){
                height_dd = Double.parseDouble(height_saved);
                edit_param.putString("height_saved_key",height_saved);
            }
            else {
                height_dd = 2.6;
                edit_param.putString("height_saved_key", "2.6");
            }

            // The area saved here is that of the sizes saved above, fallbacks included, with the
            // one-decimal rounding of the shown area.
            area_str = String.format(Locale.US,"%.1f",length_dd * width_dd);
            edit_param.putString("area_saved_key",area_str);

            // apply() queues the write without blocking the click; the calculation below uses the
            // fields already set, not the stored values.
            edit_param.apply();

            // meter_koef gives the correct dimension to the result
            btu_base_dd = length_dd * width_dd * height_dd * 35.3147 * 0.8 * 6.0 * room_koef * meter_koef;
            btu_str = String.format(Locale.US,"%.2f",btu_base_dd);

            btu_value_tv.setText(btu_str + " BTU");

            // Continuing the example, 14896.59 × 0.000293071 shows "4.37 kW".
            kw_dd = btu_base_dd * 0.000293071;

            kw_str = String.format(Locale.US,"%.2f",kw_dd);
            kw_value_tv.setText(kw_str + " kW");

            // Recomputed from the same sizes as the stored area, so the sentence matches what was
            // saved.
            area_dd = length_dd * width_dd;
            area_str = String.format(Locale.US,"%.1f",area_dd);

            estimated_tv.setText("Estimated result for room of " + area_str + " " + unit_second);
        });

        // Hide the keyboard when a field loses focus

        length_value_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only losing focus hides the keyboard; gaining focus leaves its display to the
                // system.
                if (hasFocus == false) {
                    hideKeyboard(v);
                }
            }
        });

        width_value_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    hideKeyboard(v);
                }
            }
        });

        height_value_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    hideKeyboard(v);
                }
            }
        });
    }

    /**
     * Uses the window token of the view passed in, here the field that lost focus; flags 0
     * requests no extra hide conditions.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
