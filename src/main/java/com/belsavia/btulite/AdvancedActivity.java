/*
 * Estimates kW and BTU figures for a room from its sizes and a set of multipliers. On creation it
 * restores the last sizes and area from the default SharedPreferences and reads a unit preference.
 * It then wires a room-type toggle group and four dropdowns, each of which writes one multiplier
 * field. Two text watchers keep the area label equal to length times width while either field is
 * edited. The calculate button parses the three sizes with fallbacks, saves them and the area, and
 * combines volume with the multipliers into the kW and BTU results, so a new dropdown or toggle
 * choice only shows after the next press.
 */
package com.belsavia.btulite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.nex3z.togglebuttongroup.button.CircularToggle;

import java.util.Locale;

/**
 * Single screen whose state lives in fields shared by the anonymous listeners set up in onCreate;
 * no listener recomputes the kW or BTU result, only the calculate button does.
 */
public class AdvancedActivity extends AppCompatActivity {

    private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

    private EditText tilt_angle_et;
    final int max_tilt = 90;
    final int min_tilt = 0;
    final int total_tilt = max_tilt;

    private EditText azimuth_et;
    final int max_azim = 360;
    final int min_azim = 0;
    final int total_azim = max_azim;

    private Boolean subscribed_SAVED = false;
    private Boolean checked_switch = subscribed_SAVED;
    private int counter_ads = 0;

    private int current_tilt = min_tilt,
            current_azim = min_azim,
            tilt_int = 35, azimuth_int = 180;
    /**
     * Parsed sizes and derived results; they are overwritten on each text change or button press
     * rather than kept between presses, and area_dd is refreshed by both the watchers and the
     * button.
     */
    private Double tilt_r, tilt_annual, length_dd = 0.0, width_dd = 0.0, height_dd = 0.0,
            temp_dd = 0.0, area_dd = 0.0, btu_base_dd, btu_dd = 0.0, kw_dd = 0.0; // CALCULATIONS
    private String area_str, btu_str, kw_str;

    //  ROOM , WINDOW , WALLS , BELOW , ABOVE
    private int room = 0, window = 0, wall = 0, below = 0, above = 0;
    /**
     * Each koef starts at 1.0, matching the item selected by default, and the button uses their
     * sum minus 4, so a koef of 1.0 leaves the result unchanged and any other value moves it by
     * its difference from 1.0.
     */
    private Double room_koef = 1.0, window_koef = 1.0, wall_koef = 1.0,
            below_koef = 1.0, above_koef = 1.0; // MAIN COEFFICIENTS

    /**
     * Result labels filled by the watchers and the calculate button; estimated_tv also reads the
     * current text of m2_unit_tv.
     */
    private TextView text_LOCKER, m2_value_tv, m2_unit_tv, btu_value_tv, kw_value_tv, estimated_tv;

    private EditText length_value_et, width_value_et, height_value_et;
    AppCompatTextView length_unit_tv, width_unit_tv, height_unit_tv;
    Button simulate;

    /**
     * The item order in these arrays is the position index the click listeners below compare
     * against, so reordering an array changes which koef each label gives.
     */
    private String[] WINDOW_TYPE, WALL_TYPE, BELOW_TYPE, ABOVE_TYPE;

    // MEASURING UNITS SWITCHER
    private String units = "meters", temp_units = "cel";
    /**
     * meter_koef is set once in onCreate from the unit preference and multiplies the whole result;
     * a preference changed elsewhere only applies after this screen is created again.
     */
    private Double temp_koef = 1.0, meter_koef = 1.0;

    /**
     * Raw field text as last read; the *_saved strings are reused for both the restored values and
     * the text parsed on each change or press.
     */
    private String temp_saved,
            length_saved,
            width_saved,
            height_saved;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_layout);

        m2_value_tv = findViewById(R.id.m2_value);
        m2_unit_tv = findViewById(R.id.m2_unit);
        length_value_et = findViewById(R.id.length_value);
        width_value_et = findViewById(R.id.width_value);
        height_value_et = findViewById(R.id.height_value);
        length_unit_tv = findViewById(R.id.length_unit);
        width_unit_tv = findViewById(R.id.width_unit);
        height_unit_tv = findViewById(R.id.height_unit);
        btu_value_tv = findViewById(R.id.btu_value_txt);
        kw_value_tv = findViewById(R.id.kw_value_txt);
        estimated_tv = findViewById(R.id.estimated_txt);

        // ##### SHARED PREFERENCES #################################################################

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Each size is stored as the exact string that was typed or the fallback string, and a
        // missing key gives null.
        length_saved = settings.getString("length_saved_key", null);
        width_saved = settings.getString("width_saved_key", null);
        height_saved = settings.getString("height_saved_key", null);
        temp_saved = settings.getString("temp_saved_key", null);
        // The area is restored as preformatted text rather than recomputed, so the label shows the
        // area saved by the last button press.
        area_str = settings.getString("area_saved_key", null);

        // MEASUREMENTS UNITS SWITCHER
        units = settings.getString("key_measure_units", "meters");

        //DEFINE TOGGLE GROUP & BUTTONS
        SingleSelectToggleGroup group = findViewById(R.id.group_toggle_switch);
        CircularToggle Switch_living = findViewById(R.id.switch_living);
        CircularToggle Switch_bedroom = findViewById(R.id.switch_bedroom);
        CircularToggle Switch_kitchen = findViewById(R.id.switch_kitchen);
        // The toggle ids are captured here so the group listener can match checkedId against them
        // without holding the views.
        final int living_room_INT = Switch_living.getId();
        final int bedroom_INT = Switch_bedroom.getId();
        final int kitchen_INT = Switch_kitchen.getId();

        // room_koef already starts at 1.0, the living-room value, so the default checked toggle
        // agrees with the multiplier before any change event.
        Switch_living.setChecked(true);

        // MEASURING UNITS SWITCHING
        if (!(units.equals("meters"))) {
            // CHANGE UNITS TO FEET
            meter_koef = 0.0283168;
            length_unit_tv.setText("feet");
            width_unit_tv.setText("feet");
            height_unit_tv.setText("feet");
            m2_unit_tv.setText("ft2");
        } else {
            // LEAVE MEASUREMENT UNITS IN METERS
            meter_koef = 1.0;
            length_unit_tv.setText("meters");
            width_unit_tv.setText("meters");
            height_unit_tv.setText("meters");
            m2_unit_tv.setText("m2");
        }

        // SETUP ROOM KOEFFICIENT FOR TOGGLE BUTTONS
        group.setOnCheckedChangeListener(new SingleSelectToggleGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
                // Bedroom and kitchen both give 0.75; a checkedId matching none of the three ids
                // leaves room_koef at its last value.
                if (checkedId == living_room_INT) room_koef = 1.0; // SET KOEF LIVING ROOM
                if (checkedId == bedroom_INT) room_koef = 0.75;
                if (checkedId == kitchen_INT) room_koef = 0.75;
            }
        });

        // DROP DOWN LIST #########################################################################

        // WINDOWS DROP DOWN MENU
        WINDOW_TYPE = new String[]{
                "Double Glazed Plastic",
                "Double Glazed Wooden",
                "Double Glazed Metal",
                "Single Glazed Wooden",
                "Single Glazed Metal"
        };


        // Each adapter shows one of the label arrays with the shared popup item layout.
        ArrayAdapter<String> windows_adapter = new ArrayAdapter<>(this, R.layout.dropdown_menu_popup_item, WINDOW_TYPE);

        AutoCompleteTextView window_dropdown = findViewById(R.id.window_dropdown_exposed);
        window_dropdown.setAdapter(windows_adapter);
        // Setting text with filtering off shows a default without firing the item listener, so the
        // koef fields keep their initial 1.0, which matches each default choice. The dropdowns keep
        // no saved text, so a recreated screen shows the defaults that its new koef fields hold.
        window_dropdown.setText("Double Glazed Plastic", false); // set first window selection as default
        window_dropdown.setSaveEnabled(false);


        // WALLS DROP DOWN MENU
        WALL_TYPE = new String[]{
                "Uninsulated Brick Cavity",
                "Insulated Brick Cavity",
                "Solid Brick 105mm",
                "Solid Brick 205mm"
        };

        ArrayAdapter<String> wall_adapter = new ArrayAdapter<>(this, R.layout.dropdown_menu_popup_item, WALL_TYPE);

        AutoCompleteTextView wall_dropdown = findViewById(R.id.walls_dropdown_exposed);
        wall_dropdown.setAdapter(wall_adapter);
        wall_dropdown.setText("Insulated Brick Cavity", false); // set default wall selection
        wall_dropdown.setSaveEnabled(false);


        // BELOW DROP DOWN MENU
        BELOW_TYPE = new String[]{
                "Heated Room",
                "Soil Under a Wooden Floor",
                "Soil under a Concrete Floor",
                "Air Under a Suspended Concrete Floor"
        };

        ArrayAdapter<String> below_adapter = new ArrayAdapter<>(this, R.layout.dropdown_menu_popup_item, BELOW_TYPE);

        AutoCompleteTextView below_dropdown = findViewById(R.id.below_dropdown_exposed);
        below_dropdown.setAdapter(below_adapter);
        below_dropdown.setText("Heated Room", false); // set first below selection as default
        below_dropdown.setSaveEnabled(false);


        // ABOVE DROP DOWN MENU
        ABOVE_TYPE = new String[]{
                "Heated Room",
                "Pitched Roof Uninsulated",
                "Pitched Roof insulated 50mm",
                "Pitched Roof insulated 100mm",
                "Flat Roof Uninsulated",
                "Flat Roof Insulated"
        };

        ArrayAdapter<String> above_adapter = new ArrayAdapter<>(this, R.layout.dropdown_menu_popup_item, ABOVE_TYPE);

        AutoCompleteTextView above_dropdown = findViewById(R.id.above_dropdown_exposed);
        above_dropdown.setAdapter(above_adapter);
        above_dropdown.setText("Heated Room", false); // set first above selection as default
        above_dropdown.setSaveEnabled(false);

        // DROP DOWN MENU END  ####################################################################

        // INITIAL LOAD DATA VALUES
        length_value_et.setText(length_saved);
        width_value_et.setText(width_saved);
        height_value_et.setText(height_saved);
        m2_value_tv.setText(area_str);


        // LENGTH ET CHANGER ###################################
        length_value_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                length_saved = length_value_et.getText().toString();

                if (!(length_saved.isEmpty())) {
                    // Only plain digits with an optional dot and digits pass; "-2", ".5", "5." or
                    // "1,5" give 0.0 here, so the live area reads 0.0 until the text is valid.
                    if (length_saved.matches("\\d+(?:\\.\\d+)?")) {
                        length_dd = Double.parseDouble(length_saved);
                    } else length_dd = 0.0;
                } else length_dd = 0.0;
                // WIDTH INPUT
                width_saved = width_value_et.getText().toString();

                if (!(width_saved.isEmpty()) && width_saved.matches("\\d+(?:\\.\\d+)?")) {
                    width_dd = Double.parseDouble(width_saved);
                } else width_dd = 0.0;
                // AREA COMPUTATION
                area_dd = length_dd * width_dd;
                // Locale.US keeps a dot as the decimal separator whatever the device locale,
                // matching the only form the regex accepts; for 6.5 and 5.2 the label shows
                // "33.8".
                area_str = String.format(Locale.US, "%.1f", area_dd);
                m2_value_tv.setText(area_str);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //WIDTH ET CHANGER #####################################
        width_value_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                length_saved = length_value_et.getText().toString();

                if (!(length_saved.isEmpty())) {
                    if (length_saved.matches("\\d+(?:\\.\\d+)?")) {
                        length_dd = Double.parseDouble(length_saved);
                    } else length_dd = 0.0;
                } else length_dd = 0.0;
                // WIDTH INPUT
                width_saved = width_value_et.getText().toString();

                if (!(width_saved.isEmpty()) && width_saved.matches("\\d+(?:\\.\\d+)?")) {
                    width_dd = Double.parseDouble(width_saved);
                } else width_dd = 0.0;
                // AREA COMPUTATION
                area_dd = length_dd * width_dd;
                area_str = String.format(Locale.US, "%.1f", area_dd);
                m2_value_tv.setText(area_str);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // DROP DOWN MENU ITEM CLICK LISTENERS
        // WINDOW CLICK LISTENER
        window_dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i is the index into WINDOW_TYPE; the plastic and wooden
                // double-glazed choices both keep 1.0, and the window index is stored and logged
                // beside the koef.
                if (i == 0) {
                    window = 0;
                    window_koef = 1.0;
                }
                if (i == 1) {
                    window = 1;
                    window_koef = 1.0;
                }
                if (i == 2) {
                    window = 2;
                    window_koef = 1.01648;
                }
                if (i == 3) {
                    window = 3;
                    window_koef = 1.206;
                }
                if (i == 4) {
                    window = 4;
                    window_koef = 1.23;
                }
                Log.d("AdvancedActivity", "ITEMS window" + window);
            }
        });
        // WALLS CLICK LISTENER
        wall_dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 1, the default "Insulated Brick Cavity", is the 1.0 entry here, unlike
                // the other lists where position 0 is 1.0.
                if (i == 0) {
                    wall = 0;
                    wall_koef = 1.067;
                }
                if (i == 1) {
                    wall = 1;
                    wall_koef = 1.0;
                }
                if (i == 2) {
                    wall = 2;
                    wall_koef = 1.173;
                }
                if (i == 3) {
                    wall = 3;
                    wall_koef = 1.1082;
                }
                Log.d("AdvancedActivity", "ITEMS WALLS" + wall);
            }
        });
        // BELOW CLICK LISTENER
        below_dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // "Heated Room" at position 0 keeps the factor neutral; any other position raises
                // below_koef above 1.0.
                if (i == 0) {
                    below = 0;
                    below_koef = 1.0;
                }
                if (i == 1) {
                    below = 1;
                    below_koef = 1.5232;
                }
                if (i == 2) {
                    below = 2;
                    below_koef = 1.3049;
                }
                if (i == 3) {
                    below = 3;
                    below_koef = 1.8775;
                }
                Log.d("AdvancedActivity", "ITEMS BELOW" + below);
            }
        });
        // ABOVE CLICK LISTENER
        above_dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // above_koef has the widest range of the four lists; with everything else neutral,
                // picking position 1 gives a sum minus 4 of 2.022, which doubles the result.
                if (i == 0) {
                    above = 0;
                    above_koef = 1.0;
                }
                if (i == 1) {
                    above = 1;
                    above_koef = 2.022;
                }
                if (i == 2) {
                    above = 2;
                    above_koef = 1.1614;
                }
                if (i == 3) {
                    above = 3;
                    above_koef = 1.0543;
                }
                if (i == 4) {
                    above = 4;
                    above_koef = 1.594;
                }
                if (i == 5) {
                    above = 5;
                    above_koef = 1.1161;
                }
                Log.d("AdvancedActivity", "ITEMS ABOVE" + above);
            }
        });

        // CLICK LISTENER FOR CALCULATE BUTTON #####################################################
        simulate = findViewById(R.id.simulate);
        simulate.setOnClickListener(v -> {

            // Saving happens inside the click, so values typed but not calculated are not kept for
            // the next launch.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();

            // LENGTH
            length_saved = length_value_et.getText().toString();

            if (!(length_saved.isEmpty())) {
                if (length_saved.matches("\\d+(?:\\.\\d+)?")) {
                    length_dd = Double.parseDouble(length_saved);
                    editor.putString("length_saved_key", length_saved);
                } else {
                    // Invalid or empty input falls back to 6.5 and that fallback string is what
                    // gets saved, so the field shows "6.5" the next time the screen opens.
                    length_dd = 6.5;
                    editor.putString("length_saved_key", "6.5");
                }
            } else {
                length_dd = 6.5;
                editor.putString("length_saved_key", "6.5");
            }

            // WIDTH INPUT
            width_saved = width_value_et.getText().toString();

            if (!(width_saved.isEmpty()) && width_saved.matches("\\d+(?:\\.\\d+)?")) {
                width_dd = Double.parseDouble(width_saved);
                editor.putString("width_saved_key", width_saved);
            } else {
                // Unlike the live watchers, which use 0.0, the button uses 5.2 for bad width and
                // 2.6 for bad height, so a result is produced even with empty fields.
                width_dd = 5.2;
                editor.putString("width_saved_key", "5.2");
            }

            // HEIGHT INPUT
            height_saved = height_value_et.getText().toString();

            if (!(height_saved.isEmpty()) && height_saved.matches("\\d+(?:\\.\\d+)?")) {
                height_dd = Double.parseDouble(height_saved);
                editor.putString("height_saved_key", height_saved);
            } else {
                height_dd = 2.6;
                editor.putString("height_saved_key", "2.6");
            }
            // AREA SAVING: the area of the sizes saved above, fallbacks included
            area_str = String.format(Locale.US, "%.1f", length_dd * width_dd);
            editor.putString("area_saved_key", area_str);
            // apply() writes asynchronously and does not block the click handler.
            editor.apply();

            // BTU VALUE COMPUTATION
            btu_base_dd = (length_dd*width_dd*height_dd) * 21.6 * ((room_koef + window_koef + wall_koef + below_koef + above_koef) - 4) * meter_koef;
            // Continuing the default example, 1898.208 / 1000 = 1.898208, shown as "1.90 kW".
            kw_dd = (btu_base_dd/1000); // convert to kW
            kw_str = String.format(Locale.US, "%.2f", kw_dd);
            kw_value_tv.setText(kw_str + " kW");
            // The BTU figure is derived from the kW value, not from btu_base_dd directly: 1.898208
            // / 0.000293071 ≈ 6476.96, shown as "6476.96 BTU".
            btu_dd = (kw_dd/0.000293071); // convert to BTU
            btu_str = String.format(Locale.US, "%.2f", btu_dd);
            btu_value_tv.setText(btu_str + " BTU");

            // M2 TEXTVIEW RESULT
            area_dd = length_dd * width_dd;
            area_str = String.format(Locale.US, "%.1f", area_dd);
            // The label ends with the area unit shown, as the area is length times width in
            // whatever unit was typed.
            estimated_tv.setText("Estimated result for room of " + area_str + " " + m2_unit_tv.getText());
        });

        // FOCUS LISTENERS HIDE KEYBOARD ###########################################################
        length_value_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
        width_value_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
        height_value_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
    }

    // CLOSE KEYBOARD WHEN LOST FOCUS METHOD #######################################################
    public void hideKeyboard(View view) {
        // Uses the token of the field that just lost focus; flag 0 asks for the keyboard to be
        // hidden with no extra conditions.
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    ///////////////////////////////////////// METHODS END /////////////////////////////////////////
}
