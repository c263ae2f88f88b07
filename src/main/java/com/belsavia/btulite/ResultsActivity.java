/*
 * Sizes a rooftop solar PV system for one saved location and shows the results on a single screen,
 * all of it computed once in onCreate. User inputs come from the default SharedPreferences: bill
 * figures, tilt, azimuth, module efficiency, units and project type. An hourly sun-position loop
 * over a 365-day span builds average daily irradiance on the tilted panel for each month. Monthly
 * latitude and longitude factors then turn that into a yearly yield per installed kW, and
 * installed power, roof area, panel count, annual and grid energy, savings and CO2 follow from it.
 * The steps share state through fields, so their order matters. Some results are written back to
 * preferences, and the monthly PV and grid values feed a bar chart.
 */
package com.belsavia.btulite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity whose whole calculation runs in onCreate and leaves its results in instance fields.
 * Each step reads fields that earlier steps wrote, so code that moves a block must keep every
 * field it reads assigned before it. The only later work is done by the click listeners, which
 * read desired_powerKW, number_panels and the panel power TextView. The inner
 * MyXAxisValueFormatter maps bar positions to month names.
 */
public class ResultsActivity extends AppCompatActivity {


    /**
     * Formatted annual PV energy text (for example "2064" or "25.0"); onCreate stores it in
     * preferences under "annual_energy" after the unit bands choose its format.
     */
    private String tot_an_energy_string;
    private String panel_powerWatts_str;
    private Button minus;
    private Button plus;

    /**
     * Starting panel count; onCreate replaces it with ceil(desired_powerKW / 0.3), and the plus
     * and minus handlers recompute it for each new panel wattage.
     */
    private int number_panels = 8;



    /**
     * Measurement system from "key_measure_units"; any value other than "Metric" makes area input
     * and output use square feet and larger imperial units.
     */
    private String units = "Metric";

    private Boolean screenOn = false;
    private Button finance_btn;
    /**
     * Panel rating in watts, used only for the first panel count; the plus and minus buttons read
     * the on-screen value instead.
     */
    private Double panel_powerWatts = 300.0;
    /**
     * Tilt in degrees read from "tilt_angle_saved"; it is copied into the double tilt before the
     * irradiance loop.
     */
    private int tilt_int = 35;
    /**
     * Panel azimuth in degrees read from "azimuth_saved", measured in the same frame as
     * sunAzimuth; 180 faces the panel straight at the sun whenever the sun's azimuth is 180.
     */
    private int azimuth_int = 180;
    private Double bill_electricity_dd;
    private Double monthly_cost_dd;
    private Double desired_bill_dd;
    /**
     * Price per kWh, recomputed in onCreate as monthly cost divided by monthly consumption, so
     * this initial value is overwritten before any use.
     */
    private Double price_USD_kWh = 0.18;
    /**
     * In consumption mode this is the monthly kWh the PV system must cover; in power and area
     * modes it is overwritten with a yearly kWh figure.
     */
    private Double desired_electricity = 284.0;
    /**
     * Installed power in kW. The project-type branch sets it, and the roof area, panel count,
     * chart bars and button handlers all read it.
     */
    private Double desired_powerKW = 4.2;
    private String desired_powerKW_str;
    private String tilt_angle_saved;
    private Double tilt_angle_dd;
    private String azimuth_saved;
    private Double azimuth_dd;
    private String monthly_cost_saved;
    private String desired_bill_saved;
    private String bill_electricity_saved;
    private String jan_saved;

    private String lat_saved;
    private String lon_saved;
    private  String lonn;
    private  String latt;
    /**
     * Location in decimal degrees; it stays 0,0 unless both lat_saved and lon_saved exist in
     * preferences.
     */
    private Double lat = 0.0;
    private Double lon = 0.0;
    /**
     * Day counter for the irradiance loop; onCreate resets it to the start value before looping,
     * so this initializer has no effect on the result.
     */
    private double date = 40179;
    private double hour;
    private double julianday;
    private double juliancentury;
    private double geomsunDEG;
    private double geomanomDEG;
    private double eccentearthorbit;
    private double sunEq;
    private double sunTrueDEG;
    private double sunTrueAnomDEG;
    private double sunRadVector;
    private double sunAppLongDEG;
    private double meanEclipticDEG;
    private double obliqCorrDEG;
    private double sunAtAscenDEG2;
    private double sunAtAscenDEG1;
    private double sunAtAscenDEG;
    private double sunDeclinDEG;
    private double vary;
    private double equOfTimeMinutes;
    /**
     * Running total of hourly plane-of-array irradiance over all 8760 samples of the loop.
     */
    private double sumirr;
    /**
     * Per-month accumulators for plane-of-array irradiance. Each hour adds its value divided by
     * the month's day count, so each one ends as an average daily total for that month.
     */
    private float jan;
    private float feb;
    private float mar;
    private float apr;
    private float may;
    private float jun;
    private float jul;
    private float aug;
    private float sep;
    private float oct;
    private float nov;
    private float dec;
    private double irradiation_1h;
    private float jan_fin;
    private float feb_fin;
    private float mar_fin;
    private float apr_fin;
    private float may_fin;
    private float jun_fin;
    private float jul_fin;
    private float aug_fin;
    private float sep_fin;
    private float oct_fin;
    private float nov_fin;
    private float dec_fin;
    /**
     * Largest of the 24 monthly PV and grid values, which picks the chart's energy unit; it starts
     * at 0.0 so only positive values raise it.
     */
    private Double max_month = 0.0;

    private Toolbar mToolbar;
    /**
     * Monthly average daily yield per installed kW, after the fixed monthly factors, the 1.3
     * multiplier and the k coefficients are applied.
     */
    private float jan_fin_module = 0;
    private float feb_fin_module = 0;
    private float mar_fin_module = 0;
    private float apr_fin_module = 0;
    private float may_fin_module = 0;
    private float jun_fin_module = 0;
    private float jul_fin_module = 0;
    private float aug_fin_module = 0;
    private float sep_fin_module = 0;
    private float oct_fin_module = 0;
    private float nov_fin_module = 0;
    private float dec_fin_module = 0;
    /**
     * Grid bar heights for the chart; every month is set to the same monthly consumption,
     * bill_electricity_dd.
     */
    private double jan_fin_grid = 0;
    private double feb_fin_grid = 0;
    private double mar_fin_grid = 0;
    private double apr_fin_grid = 0;
    private double may_fin_grid = 0;
    private double jun_fin_grid = 0;
    private double jul_fin_grid = 0;
    private double aug_fin_grid = 0;
    private double sep_fin_grid = 0;
    private double oct_fin_grid = 0;
    private double nov_fin_grid = 0;
    private double dec_fin_grid = 0;
    /**
     * Days per month, used both to bound each month's range of day values in the loop and to turn
     * daily averages back into monthly totals; together they sum to 365, matching the loop length.
     */
    private float jan_dayz = 31;
    private float feb_dayz = 28;
    private float mar_dayz = 31;
    private float apr_dayz = 30;
    private float may_dayz = 31;
    private float jun_dayz = 30;
    private float jul_dayz = 31;
    private float aug_dayz = 31;
    private float sep_dayz = 30;
    private float oct_dayz = 31;
    private float nov_dayz = 30;
    private float dec_dayz = 31;
    private double haSunrise;
    private double solarNoon;
    private double sunriseTime;
    private double sunsetTime;
    private double sunlightDuration;
    private double testhour;
    private double trueSolarTime;
    private double hourAngleDEG;
    private double solarZenithDEG;
    private double solarElevationDEG;
    private double atmosphRefractonDEG;
    private double solarElevCorrectedDEG;
    private double sunAzimuth;
    private double tilt;
    private double tilt_r;
    private double orientation;
    private double irradiation_1h_GHI;
    private double irradiation_1h_module;
    /**
     * Per-month location correction factors, k1 for January through k12 for December; a latitude
     * band, and for some bands a longitude box, sets each one.
     */
    private float k1;
    private float k2;
    private float k3;
    private float k4;
    private float k5;
    private float k6;
    private float k7;
    private float k8;
    private float k9;
    private float k10;
    private float k11;
    private float k12;
    private float m1;
    private float m2;
    private float m3;
    private float m4;
    private float m5;
    private float n1;
    private float n2;
    private float n3;
    private float n4;
    private float n5;
    private float s1;
    private float s2;
    private float s3;
    private float s4;
    private float s5;
    private float s6;
    private float s7;
    private String annual_energy;
    private Double annual_energy_double;

    private String unit;
    private Double roof_area_changed_d;
    private Double total_annual_energy;
    private String roof_area_string;
    private Double total_cost;
    private Double roof_area;
    private Double area_koef;
    private String unit_main;

    private String installation_cost;
    private String module_cost;
    private Double mod_cost;
    private Double inverter_eff_double;
    /**
     * Raw efficiency setting in percent; onCreate checks it against a number pattern before
     * parsing it into mod_eff.
     */
    private String mod_eff_saved = "17";
    /**
     * Module efficiency in percent; it sets the area per kW as 2 × 1000 / (mod_eff × 20) m², which
     * is 5.88 m² per kW at 17.
     */
    private Double mod_eff = 17.0;
    private Double mod_n;
    private Double mod_p;
    private String module_eff;
    private Double module_energy;
    private String module_number;
    private String module_power;
    private String inverter_cost;
    private Double inv_cost;
    private Double investment;

    private String payback_string;
    private Double payback_double;

    private Double lifetime_rate;
    private Double disc_rate;
    private Double deg_rate_double;
    private Double energy_yield_double;
    /**
     * Time-zone offset in hours used by every solar-time formula; it is only set here and is never
     * read from preferences.
     */
    private double timezone = 2;


    private Double lcoe_double;
    private Double lcoe_prim;
    private String lcoe_string;
    private Double cap_fac;
    private String cap_fac_string;
    private Double tot_energy_prim;
    private Double inst_cost;
    private String deg_rate_string;
    private String energy_yield_string;
    private String inverter_eff_string;
    private String lifetime_rate_string;
    private Double life = 25.0;
    private Double crf = 0.064012;
    /**
     * Currency label shown next to annual savings; null or empty settings fall back to "USD".
     */
    private String currency_unit = "USD";
    private String apr_design;
    private String may_design;
    private String jun_design;
    private String jul_design;
    private String aug_design;
    private String sep_design;
    private String oct_design;
    private String nov_design;
    private String dec_design;
    private String mar_design;
    private String feb_design;
    private String jan_design;
    /**
     * CO2 unit choice; only the exact string "kg" gives metric output, and any other value selects
     * pounds and US tons.
     */
    private String co2_kgLBS = "kg";

    private Double coef_IDC;
    private Double feb_design_double;
    private Double apr_design_double;
    private Double may_design_double;
    private Double jun_design_double;
    private Double jul_design_double;
    private Double aug_design_double;
    private Double sep_design_double;
    private Double oct_design_double;
    private Double nov_design_double;
    private Double dec_design_double;
    private Double mar_design_double;
    private Double jan_design_double;

    private String co2_string;
    private Double co2_double;
    /**
     * Whether the finance button opens its screen; read from "status_remove_ads".
     */
    private Boolean status_remove_ads = false;
    /**
     * Selects how desired_bill_dd is read: "consumption" as a target monthly bill, "power" as kW,
     * "area" as a roof area. Later steps rely on tot_energy_prim, which only these three branches
     * assign, so the setting must hold one of them.
     */
    private String project_type = "consumption";

    private Double bill_cost_double;
    private String bill_cost_string;
    private double difference_opt_double;
    private String difference_opt_string;
    private int minHeight;
    private int minWidth;

    private TextView installed_power_tv;
    private TextView installed_power_unit_tv;
    private TextView panel_power_tv;
    private TextView panel_power_unit_tv;
    private TextView annual_elec_tv;
    private TextView annual_elec_unit_tv;
    private TextView annual_savings_tv;
    private TextView annual_savings_unit_tv;
    /**
     * Roof area value text; its unit label in roof_area_unit changes with the size band.
     */
    TextView roof;
    private TextView roof_area_unit;
    TextView an_energy;
    private TextView an_unit;
    private TextView grid_energy_tv;
    private TextView grid_energy_unit_tv;
    private TextView comparison_tv;
    private CardView cardView;
    private CardView cardPanelArea;
    private CardView cardAnnualEnergy;
    private TextView number_panels_tv;
    private Double annual_savings_unit_dd;
    private String annual_savings_unit_str;
    private Double grid_energy_dd;
    private Double annual_savings_dd;
    private String annual_savings_str;

    TextView lcoe;
    TextView payback;
    TextView capacity_factor;
    TextView energy_yield;
    private TextView lifetime;
    TextView co2;
    private TextView co2_unit;

    private TextView cap_fac_unit;
    private TextView payback_unit;
    private TextView lifetime_unit;
    private ImageView optimal_color;
    private Button home_btn;


    private Float year_1;
    private Float year_5;
    private Float year_10;
    private Float year_15;
    private Float year_20;
    private Float year_25;

    BarChart barChart;
    LineChart lineChart;
    SharedPreferences.OnSharedPreferenceChangeListener mListener;


    /**
     * Runs the whole pipeline once: bind views, read and default preferences, simulate a year of
     * irradiance, apply location factors, size the system for the project type, fill each result
     * field with unit-scaled text, wire the buttons, store summary values and build the chart.
     * Nothing here runs again on later lifecycle events, so changed preferences only show after
     * the activity is created again.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    protected void onCreate(final Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.results_fragment);


        installed_power_tv = findViewById(R.id.installed_power);
        installed_power_unit_tv = findViewById(R.id.installed_power_unit);
        roof = findViewById(R.id.roof_area);
        roof_area_unit = findViewById(R.id.roof_area_unit);
        annual_elec_tv = findViewById(R.id.annual_electricity_pv);
        annual_elec_unit_tv = findViewById(R.id.annual_electricity_pv_unit);
        annual_savings_tv = findViewById(R.id.annual_savings);
        annual_savings_unit_tv = findViewById(R.id.annual_savings_unit);
        co2 = findViewById(R.id.co2);
        co2_unit = findViewById(R.id.co2_unit);
        panel_power_tv = findViewById(R.id.panel_power);
        number_panels_tv = findViewById(R.id.number_panels);
        an_energy = findViewById(R.id.annual_en);
        an_unit = findViewById(R.id.annual_en_unit);
        grid_energy_tv = findViewById(R.id.grid_en);
        grid_energy_unit_tv = findViewById(R.id.grid_en_unit);
        cardAnnualEnergy = findViewById(R.id.card_an_energy);
        cardPanelArea = findViewById(R.id.card_panel_area);
        plus = findViewById(R.id.plus_btn);
        minus = findViewById(R.id.minus_btn);
        home_btn = findViewById(R.id.home_btn_results);
        finance_btn = findViewById(R.id.finance_btn_results);

        // Home returns to Maps_Drawer_Activity; FLAG_ACTIVITY_CLEAR_TOP removes the activities
        // above it if it is already in the task, instead of stacking a new copy on top.
        home_btn.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
                Intent intent1 = new Intent(ResultsActivity.this, Maps_Drawer_Activity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);

            }
        });


        // The toolbar must be set as the support action bar before getSupportActionBar can return
        // it, which the null check below relies on.
        mToolbar = findViewById(R.id.toolbar_monthly_t);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
           getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
       }


        // Every input below comes from the default SharedPreferences; keys that are absent fall
        // back to the defaults given here or in the null checks that follow.
        SharedPreferences prefsPrivate = PreferenceManager.getDefaultSharedPreferences(this);

        monthly_cost_saved  = prefsPrivate.getString("monthly_cost_saved", null);
        desired_bill_saved  = prefsPrivate.getString("desired_bill_saved", null);
        // Tilt and azimuth are read with getInt, so these keys must hold ints; SharedPreferences
        // throws ClassCastException when the stored value has another type.
        tilt_int   = prefsPrivate.getInt("tilt_angle_saved", 35);
        azimuth_int   = prefsPrivate.getInt("azimuth_saved", 180);
        bill_electricity_saved  = prefsPrivate.getString("bill_electricity_saved", null);

        // This first read uses "Metric" as default; the key is read again further down before the
        // area display.
        units = prefsPrivate.getString("key_measure_units", "Metric");
        currency_unit  = prefsPrivate.getString("key_currency_units", null);
        co2_kgLBS = prefsPrivate.getString("key_co2_units", null);
        mod_eff_saved = prefsPrivate.getString("key_efficiency", null);

        // Checked at click time by the finance button handler.
        status_remove_ads  = prefsPrivate.getBoolean("status_remove_ads", false);

        // Chooses which of the three sizing branches runs.
        project_type = prefsPrivate.getString("project_type", "consumption");

        // A missing efficiency setting becomes "17", so the pattern check below never sees null.
        if(mod_eff_saved == null){
            mod_eff_saved = "17";
        }

        // The pattern accepts only unsigned digits with an optional decimal part: "18" and "18.5"
        // pass, while "", "-5", ".5" and "18%" fall back to 17 with a warning toast.
        if(mod_eff_saved.equals("") || !mod_eff_saved.matches("\\d+(?:\\.\\d+)?")){
            mod_eff = 17.0;
            Toast.makeText(getApplicationContext(), "Your entered an invalid panel efficiency. Check again the settings!", Toast.LENGTH_LONG).show();
        }else{
            mod_eff = Double.parseDouble(mod_eff_saved);
            // Efficiencies above 40 produce a warning but are still used as entered; at 50 the
            // area per kW drops to 2 m².
            if(mod_eff > 40){
                Toast.makeText(getApplicationContext(), "Your entered an unreal panel efficiency. Check again the settings!", Toast.LENGTH_LONG).show();
            }
        }


        // A missing setting gives "kg", so the CO2 section's equals call never runs on null.
        if(co2_kgLBS == null){
            co2_kgLBS = "kg";
        }


        // Both null and empty fall back to "USD" before the label is shown.
        if(currency_unit == null || currency_unit.equals("")) {
            currency_unit = "USD";
        }
        annual_savings_unit_tv.setText(currency_unit);




        // Defaults are 84 for monthly cost, 425 kWh for monthly consumption and 50 for the desired
        // bill. Stored strings must parse as numbers, because Double.parseDouble throws
        // NumberFormatException otherwise.
        if (monthly_cost_saved  == null) {monthly_cost_dd = 84.0;} else {monthly_cost_dd = Double.parseDouble(prefsPrivate.getString("monthly_cost_saved", null));}
        if (bill_electricity_saved  == null) {bill_electricity_dd = 425.0;} else {bill_electricity_dd = Double.parseDouble(prefsPrivate.getString("bill_electricity_saved", null));}
        if (desired_bill_saved  == null) {desired_bill_dd = 50.0;} else {desired_bill_dd = Double.parseDouble(prefsPrivate.getString("desired_bill_saved", null));}


        // With the defaults, 84 / 425 ≈ 0.1976 per kWh. These are doubles, so a consumption of 0
        // gives Infinity or NaN instead of an exception.
        price_USD_kWh = monthly_cost_dd / bill_electricity_dd;

        // kWh per month the PV must supply so the bill falls to the desired amount: (84 − 50) /
        // 0.1976 ≈ 172.0 kWh with the defaults. In power and area modes the value is overwritten
        // later.
        desired_electricity = (monthly_cost_dd - desired_bill_dd) / price_USD_kWh;


        // The click only opens FiananceActivity when status_remove_ads was true at creation;
        // otherwise it does nothing.
        finance_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

               if(status_remove_ads){
                Intent intent1 = new Intent(ResultsActivity.this, FiananceActivity.class);
                startActivity(intent1);}

            }
        });



        // Coordinates are stored as strings and must parse as doubles.
        lat_saved = prefsPrivate.getString("lat_saved", null);
        lon_saved = prefsPrivate.getString("lon_saved", null);




       // Both values must be present to be used; if either is missing the location is 0,0.
       if (lat_saved != null && lon_saved != null) {
            latt = lat_saved;
            lonn = lon_saved;
            lat = Double.parseDouble(lat_saved);
            lon = Double.parseDouble(lon_saved);
        }else {lat = 0.0; lon = 0.0;}




        //calculating total annual energy for all year



       sumirr = 0.0;

        // Extraterrestrial irradiance in kW/m², so each hourly sample below counts as kWh/m² for
        // that hour.
        double solarConstant = 1.353;



        // Month accumulators are reset so the sums start from zero for this run.
        jan=0;
        feb=0;
        mar=0;
        apr=0;
        may=0;
        jun=0;
        jul=0;
        aug=0;
        sep=0;
        oct=0;
        nov=0;
        dec=0;


        // Tilt and orientation are copied into doubles used by the plane-of-array projection.
        tilt = tilt_int;

        orientation = azimuth_int;


        // Day values from 40179 through 40543 inclusive give 365 iterations, and the month bounds
        // below are offsets from this same start value.
        date = 40179;

        // Outer loop over days; each day runs 24 hourly samples, for 8760 in all.
        while(date <=  40543) /*assigning the days of the year */{


            testhour = 1;
            // Hours 1 through 24 are sampled at the end of each hour; hour 24 falls on the next
            // midnight, where the sun is normally down.
            while (testhour <= 24) /*assigning the hours*/{




                // Adds a fixed offset to turn the day value into a Julian day number, adds the
                // hour fraction and subtracts the time-zone offset to get UT. The solar formulas
                // below all derive from this value.
                julianday = date + 2415018.5 + ((testhour)/24) - timezone / 24;


                // Julian centuries since Julian day 2451545, the time argument for the polynomial
                // series below.
                juliancentury = (julianday - 2451545) / 36525;
                // Geometric mean longitude of the sun, wrapped into 0 to 360 degrees; it enters
                // the equation of time and the true longitude.
                geomsunDEG = (280.46646 + juliancentury * (36000.76983 + 0.0003032 * juliancentury)) % 360;
                // Mean anomaly in degrees, left unwrapped because it is only passed to sin and
                // cos.
                geomanomDEG = 357.52911 + juliancentury * (35999.05029 - 0.0001537 * juliancentury);
                eccentearthorbit = 0.016708634 - juliancentury * (0.000042037 + 0.0000001267 * juliancentury);
                // Equation of center: a three-term sine series in the mean anomaly, added to both
                // the mean longitude and the mean anomaly on the next two lines.
                sunEq = Math.sin(Math.toRadians(geomanomDEG)) *(1.914602 - juliancentury * (0.004817 + 0.000014 * juliancentury)) + Math.sin(Math.toRadians(2 * geomanomDEG)) * (0.019993 - 0.000101 * juliancentury) + Math.sin(Math.toRadians(3 * geomanomDEG)) * 0.000289;
                sunTrueDEG = (geomsunDEG + sunEq);
                sunTrueAnomDEG = (geomanomDEG + sunEq);
                sunRadVector = (1.0000001018 * (1 - eccentearthorbit * eccentearthorbit)) / (1 + eccentearthorbit * Math.cos(Math.toRadians(sunTrueAnomDEG)));
                // Apparent longitude: the true longitude adjusted by a correction that depends on
                // the 125.04 − 1934.136·T angle, which also corrects the obliquity below.
                sunAppLongDEG = (sunTrueDEG - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * juliancentury)));
                // Mean obliquity built as 23 degrees plus (26 + seconds/60)/60, where the seconds
                // come from a cubic in T.
                meanEclipticDEG = ((23 + (26 + ((21.448 - juliancentury * (46.815 + juliancentury * (0.00059 - juliancentury * (0.001813)))) / 60)) / 60));
                obliqCorrDEG = (meanEclipticDEG + 0.00256 * Math.cos(Math.toRadians(125.04 - 1934.136 * juliancentury)));
                // x and y parts of the sun's right ascension; atan2 on the next lines picks the
                // correct quadrant.
                sunAtAscenDEG1 = Math.cos(Math.toRadians(sunAppLongDEG));
                sunAtAscenDEG2 = Math.cos(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG));
                sunAtAscenDEG = Math.toDegrees(Math.atan2(sunAtAscenDEG2, sunAtAscenDEG1));
                // Declination, asin(sin ε × sin λ), stays within ±ε of about 23.44°. It drives the
                // zenith and azimuth formulas.
                sunDeclinDEG = Math.toDegrees(Math.asin( Math.sin(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG))));
                // tan²(ε/2), the y factor of the equation-of-time series.
                vary = (Math.tan(Math.toRadians(obliqCorrDEG / 2))) * (Math.tan(Math.toRadians(obliqCorrDEG / 2)));
                // Equation of time: the series is in radians, toDegrees converts it, and ×4 turns
                // degrees into minutes since the earth turns 1° in 4 minutes.
                equOfTimeMinutes = Math.toDegrees((vary * Math.sin(2 * Math.toRadians(geomsunDEG)) - 2 * eccentearthorbit * Math.sin((Math.toRadians(geomanomDEG))) + 4 * eccentearthorbit * vary * Math.sin(Math.toRadians(geomanomDEG)) *Math.cos(2 * Math.toRadians(geomsunDEG)) - 0.5 * vary * vary * Math.sin(4 * Math.toRadians(geomsunDEG)) - 1.25 * eccentearthorbit * eccentearthorbit * Math.sin(2 * Math.toRadians(geomanomDEG)))) * 4;
                // Sunrise hour angle in degrees. At latitudes where the sun does not rise or set
                // on a given day the acos argument leaves [−1, 1], and Math.acos returns NaN.
                haSunrise = Math.toDegrees((Math.acos((Math.cos(Math.toRadians(90.833))) / (Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG))) - Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(sunDeclinDEG)))));
                // Solar noon, sunrise and sunset as fractions of a day, and sunlight duration in
                // minutes, are kept in fields; the irradiance below uses only the hourly angles.
                solarNoon = ((720 - 4 * lon - equOfTimeMinutes + timezone * 60) / 1440);
                sunriseTime = ((solarNoon * 1440 - haSunrise * 4) / 1440);
                sunsetTime = ((solarNoon * 1440 + haSunrise * 4) / 1440);
                sunlightDuration = (8 * haSunrise);
                // True solar time in minutes. Java's % keeps the sign of the dividend, so with a
                // western longitude the result can be negative instead of wrapping into 0 to 1440.
                trueSolarTime = ((testhour / 24 * 1440) + equOfTimeMinutes + 4 * lon - 60 * timezone) % 1440;
                // The branch keeps negative remainders correct: −100 min gives −25 + 180 = 155°,
                // the same as the wrapped 1340 min, which gives 335 − 180 = 155°. Solar noon, 720
                // min, gives 0°.
                if (trueSolarTime / 4 < 0) {
                    hourAngleDEG = (trueSolarTime / 4 + 180);
                } else {
                    hourAngleDEG = (trueSolarTime / 4 - 180);
                }
                // Solar zenith from latitude, declination and hour angle; the elevation is 90
                // minus this.
                solarZenithDEG = (Math.toDegrees(Math.acos(Math.sin(Math.toRadians(lat)) * Math.sin(Math.toRadians(sunDeclinDEG)) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG)) * Math.cos(Math.toRadians(hourAngleDEG)))));
                solarElevationDEG = (90 - solarZenithDEG);
                // Refraction in arcseconds divided by 3600, chosen by elevation band: none above
                // 85°, a tangent series from 5° to 85°, a polynomial from −0.575° to 5°, and a
                // single tangent term below that.
                if (solarElevationDEG > 85) {
                    atmosphRefractonDEG = 0;
                } else {
                    if (solarElevationDEG > 5) {
                        atmosphRefractonDEG = ((58.1 / Math.tan(Math.toRadians(solarElevationDEG))) - (0.07 / (Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 3))) + (0.000086 / (Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 5)))) / 3600;
                    } else {
                        if (solarElevationDEG > -0.575) {
                            atmosphRefractonDEG = ((1735 + solarElevationDEG * (-518.2 + solarElevationDEG * (103.4 + solarElevationDEG * (-12.79 + solarElevationDEG * 0.711)))) / 3600);
                        } else {
                            atmosphRefractonDEG = (-20.772 / Math.tan(Math.toRadians(solarElevationDEG))) / 3600;
                        }
                    }
                }
                solarElevCorrectedDEG = (solarElevationDEG + atmosphRefractonDEG);
                // Azimuth measured clockwise from north. In the afternoon (hour angle above 0) it
                // is acos + 180; otherwise 540 − acos. With acos = 90, the morning gives 450 % 360
                // = 90 (east) and the afternoon gives 270 (west).
                if (hourAngleDEG > 0) {
                    sunAzimuth = (Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG)))))) + 180;
                } else {
                    sunAzimuth = 540 - (Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG))))));
                }
                // Brings the morning branch's 360 to 540 range back into 0 to 360.
                sunAzimuth = sunAzimuth % 360;

                // Irradiance is computed only while the refraction-corrected sun is above the
                // horizon; otherwise the hour adds zero.
                if (solarElevCorrectedDEG > 0) {
                    // Clear-sky beam irradiance: 0.7 raised to the air mass 1/cos(zenith), then to
                    // 0.678, times the solar constant. At 30° elevation the air mass is 2, 0.7² =
                    // 0.49, 0.49^0.678 ≈ 0.617, and the result is ≈ 0.834 kW/m².
                    irradiation_1h = solarConstant * Math.pow((Math.pow(0.7, (1 / (Math.cos(Math.toRadians(90 - solarElevCorrectedDEG)))))), 0.678);
                    // Projects onto the panel with the incidence cosine
                    // cos(elev)·sin(tilt)·cos(orientation − azimuth) + sin(elev)·cos(tilt). At 30°
                    // elevation, 35° tilt and the sun straight ahead this is 0.866·0.574 +
                    // 0.5·0.819 ≈ 0.906, so 0.834 becomes ≈ 0.756.
                    irradiation_1h_module = irradiation_1h * (Math.cos(Math.toRadians(solarElevCorrectedDEG)) * Math.sin(Math.toRadians((tilt))) * Math.cos(Math.toRadians(orientation - sunAzimuth)) + Math.sin(Math.toRadians((solarElevCorrectedDEG))) * Math.cos(Math.toRadians((tilt))));
                } else {
                    irradiation_1h_module = 0;
                }


                // A negative incidence cosine means the sun is behind the panel plane; clamping
                // keeps such hours from subtracting energy.
                if (irradiation_1h_module < 0) {
                    irradiation_1h_module = 0;
                }


               sumirr = sumirr + irradiation_1h_module;

                // Each month's range runs from the sum of the earlier months' day counts up to
                // that sum plus its own, so January covers the first 31 day values and February
                // the next 28. Dividing by the day count makes each total a daily average.
                if (date < 40179 + jan_dayz) {
                    jan = (float) (jan + (irradiation_1h_module / jan_dayz));
                }

                if (date < 40179 + jan_dayz + feb_dayz && date >= 40179 + jan_dayz) {
                    feb = (float) (feb + (irradiation_1h_module / feb_dayz));
                }

                if (date < 40179 + jan_dayz + feb_dayz + mar_dayz && date >= 40179 + jan_dayz + feb_dayz) {
                    mar = (float) (mar + (irradiation_1h_module / mar_dayz));
                }

                if (date < 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz && date >= 40179 + jan_dayz + feb_dayz + mar_dayz) {
                    apr = (float) (apr + (irradiation_1h_module / apr_dayz));
                }

                if (date < 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz && date >= 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz) {
                    may = (float) (may + (irradiation_1h_module / may_dayz));
                }

                if (date < 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz && date >= 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz) {
                    jun = (float) (jun + (irradiation_1h_module / jun_dayz));
                }

                if (date < 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz && date >= 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz) {
                    jul = (float) (jul + (irradiation_1h_module / jul_dayz));
                }

                if (date < 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz && date >= 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz) {
                    aug = (float) (aug + (irradiation_1h_module / aug_dayz));

                    aug_fin = (float) (aug_fin + (irradiation_1h / aug_dayz));

                }

                if (date < 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz && date >= 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz) {
                    sep = (float) (sep + (irradiation_1h_module / sep_dayz));
                }

                if (date < 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz && date >= 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz) {
                    oct = (float) (oct + (irradiation_1h_module / oct_dayz));
                }

                if (date < 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz + nov_dayz && date >= 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz) {
                    nov = (float) (nov + (irradiation_1h_module / nov_dayz));
                }

                if (date < 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz + nov_dayz + dec_dayz && date >= 40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz + nov_dayz) {
                    dec = (float) (dec + (irradiation_1h_module / dec_dayz));
                }

                // Next hour; the inner loop ends after hour 24.
                testhour = testhour + 1;





            }
            // Next day; the outer loop ends after the 365th day value.
            date = date + 1;

        }



        //K coeff for each month
        k1 = 1;
        // Start value of 1 for every month. Each non-NaN latitude falls in exactly one of the
        // bands below, so a band always replaces these values.
        k2 = 1;
        k3 = 1;
        k4 = 1;
        k5 = 1;
        k6 = 1;
        k7 = 1;
        k8 = 1;
        k9 = 1;
        k10 = 1;
        k11 = 1;
        k12 = 1;

        // South of −55° each month's factor starts from the chained product of the −40 to −55
        // bands and scales linearly over 45 more degrees. At −55 the leading term is exactly 1.
        if (lat <-55) {k1 =  (float) (1 - (-55 - lat)/45*0.22f)*1.11f*1.05f*0.86f*0.96f*1.21f*1.08f*0.9f*0.78f;
            k2 =  (float) (1 - (-55 - lat)/45*0.23f)*1.13f*1*0.86f*0.95f*1.17f*1.07f*0.93f*0.77f;
            k3 =  (float) (1 - (-55 - lat)/45*0.23f)*1.04f*0.98f*0.82f*1.08f*1.09f*0.99f*0.94f*0.77f;
            k4 =  (float) (1 - (-55 - lat)/45*0.23f)*1.01f*0.92f*0.8f*1.1800001f*1.02f*0.97f*0.90999997f*0.77f;
            k5 =  (float) (1 - (-55 - lat)/45*0.15f)*0.94f*0.85f*0.9f*1.14f*1.03f*0.89f*0.89f*0.85f;
            k6 =  (float) (1 - (-55 - lat)/45*0.27f)*0.85f*0.84000003f*0.99f*1.08f*1.06f*0.86f*0.87f*0.73f;
            k7 =  (float) (1 - (-55 - lat)/45*0.25)*0.82f*0.86f*1.01f*1.08f*1.06f*0.86f*0.90999997f*0.75f;
            k8 =  (float) (1 - (-55 - lat)/45*0.23f)*0.84000003f*0.9f*1.02f*1.11f*1.04f*0.88f*0.94f*0.77f;
            k9 =  (float) (1 - (-55 - lat)/45*0.21f)*0.93f*0.95f*1.05f*1.04f*1.03f*0.94f*0.93f*0.79f;
            k10 = (float) (1 - (-55 - lat)/45*0.14f)*0.97f*0.81f*1.2f*1.07f*1.04f*0.99f*0.89f*0.86f;
            k11 = (float) (1 - (-55 - lat)/45*0.19f)*1.02f*1f*0.9f*1.11f*1.05f*1.05f*0.9f*0.81f;
            k12 = (float) (1 - (-55 - lat)/45*0.21f)*1.08f*1f*0.90999997f*1.03f*1.08f*1.11f*0.87f*0.79f;}


        // Band −55 to −40: the leading term moves linearly from 1 at −40 toward 1 minus the slope
        // at −55, and multiplies the product of the bands nearer the equator.
        if (lat >=-55 && lat <-40) {k1 =  (float) (1 - (-40 - lat)/15*0.22f)*1.11f*1.05f*0.86f*0.96f*1.21f*1.08f*0.9f;
            k2 =  (float) (1 - (-40 - lat)/15*0.23f)*1.13f*1*0.86f*0.95f*1.17f*1.07f*0.93f;
            k3 =  (float) (1 - (-40 - lat)/15*0.23f)*1.04f*0.98f*0.82f*1.08f*1.09f*0.99f*0.94f;
            k4 =  (float) (1 - (-40 - lat)/15*0.23f)*1.01f*0.92f*0.8f*1.1800001f*1.02f*0.97f*0.90999997f;
            k5 =  (float) (1 - (-40 - lat)/15*0.15f)*0.94f*0.85f*0.9f*1.14f*1.03f*0.89f*0.89f;
            k6 =  (float) (1 - (-40 - lat)/15*0.27f)*0.85f*0.84000003f*0.99f*1.08f*1.06f*0.86f*0.87f;
            k7 =  (float) (1 - (-40 - lat)/15*0.25)*0.82f*0.86f*1.01f*1.08f*1.06f*0.86f*0.90999997f;
            k8 =  (float) (1 - (-40 - lat)/15*0.23f)*0.84000003f*0.9f*1.02f*1.11f*1.04f*0.88f*0.94f;
            k9 =  (float) (1 - (-40 - lat)/15*0.21f)*0.93f*0.95f*1.05f*1.04f*1.03f*0.94f*0.93f;
            k10 = (float) (1 - (-40 - lat)/15*0.14f)*0.97f*0.81f*1.2f*1.07f*1.04f*0.99f*0.89f;
            k11 = (float) (1 - (-40 - lat)/15*0.19f)*1.02f*1f*0.9f*1.11f*1.05f*1.05f*0.9f;
            k12 = (float) (1 - (-40 - lat)/15*0.21f)*1.08f*1f*0.90999997f*1.03f*1.08f*1.11f*0.87f;}

        // Band −40 to −30 follows the same pattern over 10 degrees, with the chain one factor
        // shorter.
        if (lat >=-40 && lat <-30) {k1 =  (float) (1 - (-30 - lat)/10*0.1f)*1.11f*1.05f*0.86f*0.96f*1.21f*1.08f;
            k2 =  (float) (1 - (-30 - lat)/10*0.07f)*1.13f*1*0.86f*0.95f*1.17f*1.07f;
            k3 =  (float) (1 - (-30 - lat)/10*0.06f)*1.04f*0.98f*0.82f*1.08f*1.09f*0.99f;
            k4 =  (float) (1 - (-30 - lat)/10*0.09f)*1.01f*0.92f*0.8f*1.1800001f*1.02f*0.97f;
            k5 =  (float) (1 - (-30 - lat)/10*0.11f)*0.94f*0.85f*0.9f*1.14f*1.03f*0.89f;
            k6 =  (float) (1 - (-30 - lat)/10*0.13f)*0.85f*0.84000003f*0.99f*1.08f*1.06f*0.86f;
            k7 =  (float) (1 - (-30 - lat)/10*0.09f)*0.82f*0.86f*1.01f*1.08f*1.06f*0.86f;
            k8 =  (float) (1 - (-30 - lat)/10*0.06f)*0.84000003f*0.9f*1.02f*1.11f*1.04f*0.88f;
            k9 =  (float) (1 - (-30 - lat)/10*0.07f)*0.93f*0.95f*1.05f*1.04f*1.03f*0.94f;
            k10 = (float) (1 - (-30 - lat)/10*0.11f)*0.97f*0.81f*1.2f*1.07f*1.04f*0.99f;
            k11 = (float) (1 - (-30 - lat)/10*0.1f)*1.02f*1f*0.9f*1.11f*1.05f*1.05f;
            k12 = (float) (1 - (-30 - lat)/10*0.13f)*1.08f*1f*0.90999997f*1.03f*1.08f*1.11f;}

        // Band −30 to −20. Negative slopes (January, February, November, December) raise the
        // factor for latitudes further from −20.
        if (lat >=-30 && lat <-20) {
            k1 =  (float) (1 - (-20 - lat)/10*(-0.08f))*1.11f*1.05f*0.86f*0.96f*1.21f;
            k2 =  (float) (1 - (-20 - lat)/10*(-0.07f))*1.13f*1*0.86f*0.95f*1.17f;
            k3 =  (float) (1 - (-20 - lat)/10*(0.01f))*1.04f*0.98f*0.82f*1.08f*1.09f;
            k4 =  (float) (1 - (-20 - lat)/10*(0.03f))*1.01f*0.92f*0.8f*1.1800001f*1.02f;
            k5 =  (float) (1 - (-20 - lat)/10*(0.11f))*0.94f*0.85f*0.9f*1.14f*1.03f;
            k6 =  (float) (1 - (-20 - lat)/10*(0.14f))*0.85f*0.84000003f*0.99f*1.08f*1.06f;
            k7 =  (float) (1 - (-20 - lat)/10*(0.14f))*0.82f*0.86f*1.01f*1.08f*1.06f;

            k8 =  (float) (1 - (-20 - lat)/10*(0.12f))*0.84000003f*0.9f*1.02f*1.11f*1.04f;
            k9 =  (float) (1 - (-20 - lat)/10*(0.06f))*0.93f*0.95f*1.05f*1.04f*1.03f;
            k10 = (float) (1 - (-20 - lat)/10*(0.01f))*0.97f*0.81f*1.2f*1.07f*1.04f;
            k11 = (float) (1 - (-20 - lat)/10*(-0.05f))*1.02f*1f*0.9f*1.11f*1.05f;
            k12 = (float) (1 - (-20 - lat)/10*(-0.11f))*1.08f*1f*0.90999997f*1.03f*1.08f;


            // Longitude box from −75 to −65 inside this band: the same band values times an extra
            // monthly multiplier between 1.05 and 1.11.
            if (lon >=-75 && lon <= -65) {k1 =  (float) ((1 - (-20 - lat)/10*(-0.08f))*1.11f*1.05f*0.86f*0.96f*1.21f*1.11);
                k2 =  (float) ((1 - (-20 - lat)/10*(-0.07f))*1.13f*1*0.86f*0.95f*1.17f*1.10);
                k3 =  (float) ((1 - (-20 - lat)/10*(0.01f))*1.04f*0.98f*0.82f*1.08f*1.09f*1.09);
                k4 =  (float) ((1 - (-20 - lat)/10*(0.03f))*1.01f*0.92f*0.80f*1.1800001f*1.02f*1.08);
                k5 =  (float) ((1 - (-20 - lat)/10*(0.11f))*0.94f*0.85f*0.9f*1.14f*1.03f*1.07);
                k6 =  (float) ((1 - (-20 - lat)/10*(0.14f))*0.85f*0.84000003f*0.99f*1.08f*1.06f*1.05);
                k7 =  (float) ((1 - (-20 - lat)/10*(0.14f))*0.82f*0.86f*1.01f*1.08f*1.06f*1.05);

                k8 =  (float) ((1 - (-20 - lat)/10*(0.12f))*0.84000003f*0.9f*1.02f*1.11f*1.04f*1.05);
                k9 =  (float) ((1 - (-20 - lat)/10*(0.06f))*0.93f*0.95f*1.05f*1.04f*1.03f*1.07);
                k10 = (float) ((1 - (-20 - lat)/10*(0.01f))*0.97f*0.81f*1.2f*1.07f*1.04f*1.09);
                k11 = (float) ((1 - (-20 - lat)/10*(-0.05f))*1.02f*1f*0.9f*1.11f*1.05f*1.10);
                k12 = (float) ((1 - (-20 - lat)/10*(-0.11f))*1.08f*1f*0.90999997f*1.03f*1.08f*1.11);}
            // Longitude box from 11 to 26 inside this band, with its own monthly multipliers from
            // 1.03 to 1.18. It does not overlap the previous box, so at most one of the two
            // applies.
            if (lon >= 11 && lon <= 26) {
                k1 =  (float) ((1 - (-20 - lat)/10*(-0.08f))*1.11f*1.05f*0.86f*0.96f*1.21f*1.03);
                k2 =  (float) ((1 - (-20 - lat)/10*(-0.07f))*1.13f*1*0.86f*0.95f*1.17f*1.03);
                k3 =  (float) ((1 - (-20 - lat)/10*(0.01f))*1.04f*0.98f*0.82f*1.08f*1.09f*1.03);
                k4 =  (float) ((1 - (-20 - lat)/10*(0.03f))*1.01f*0.92f*0.80f*1.1800001f*1.02f*1.11);
                k5 =  (float) ((1 - (-20 - lat)/10*(0.11f))*0.94f*0.85f*0.9f*1.14f*1.03f*1.18);
                k6 =  (float) ((1 - (-20 - lat)/10*(0.14f))*0.85f*0.84000003f*0.99f*1.08f*1.06f*1.18);
                k7 =  (float) ((1 - (-20 - lat)/10*(0.14f))*0.82f*0.86f*1.01f*1.08f*1.06f*1.18);

                k8 =  (float) ((1 - (-20 - lat)/10*(0.12f))*0.84000003f*0.9f*1.02f*1.11f*1.04f*1.18);
                k9 =  (float) ((1 - (-20 - lat)/10*(0.06f))*0.93f*0.95f*1.05f*1.04f*1.03f*1.16);
                k10 = (float) ((1 - (-20 - lat)/10*(0.01f))*0.97f*0.81f*1.2f*1.07f*1.04f*1.07);
                k11 = (float) ((1 - (-20 - lat)/10*(-0.05f))*1.02f*1f*0.9f*1.11f*1.05f*1.05);
                k12 = (float) ((1 - (-20 - lat)/10*(-0.11f))*1.08f*1f*0.90999997f*1.03f*1.08f*1.05);}
        }

        // Band −20 to −10: the linear term is 1 at −10 and uses each month's slope at −20.
        if (lat >=-20 && lat <-10) {k1 =  (float) (1 - (-10 - lat)/10*(-0.21f))*1.11f*1.05f*0.86f*0.96f;
            k2 =  (float) (1 - (-10 - lat)/10*(-0.17f))*1.13f*1*0.86f*0.95f;
            k3 =  (float) (1 - (-10 - lat)/10*(-0.09f))*1.04f*0.98f*0.82f*1.08f;
            k4 =  (float) (1 - (-10 - lat)/10*(-0.02f))*1.01f*0.92f*0.8f*1.1800001f;
            k5 =  (float) (1 - (-10 - lat)/10*(-0.03f))*0.94f*0.85f*0.9f*1.14f;
            k6 =  (float) (1 - (-10 - lat)/10*(-0.06f))*0.85f*0.84000003f*0.99f*1.08f;
            k7 =  (float) (1 - (-10 - lat)/10*(-0.06f))*0.82f*0.86f*1.01f*1.08f;

            k8 =  (float) (1 - (-10 - lat)/10*(-0.04f))*0.84000003f*0.9f*1.02f*1.11f;
            k9 =  (float) (1 - (-10 - lat)/10*(-0.03f))*0.93f*0.95f*1.05f*1.04f;
            k10 = (float) (1 - (-10 - lat)/10*(-0.04f))*0.97f*0.81f*1.2f*1.07f;
            k11 = (float) (1 - (-10 - lat)/10*(-0.05f))*1.02f*1f*0.9f*1.11f;
            k12 = (float) (1 - (-10 - lat)/10*(-0.08f))*1.08f*1f*0.90999997f*1.03f;}
        // Band −10 to 0; at exactly −10 the result equals the band below at its upper edge. For
        // January: 0.96 × 1.11 × 1.05 × 0.86 both ways.
        if (lat >=-10 && lat <0) {k1 =  (float) (1 - (0 - lat)/10*(0.04f))*1.11f*1.05f*0.86f;
            k2 =  (float) (1 - (0 - lat)/10*(0.05f))*1.13f*1*0.86f;
            k3 =  (float) (1 - (0 - lat)/10*(-0.08f))*1.04f*0.98f*0.82f;
            k4 =  (float) (1 - (0 - lat)/10*(-0.18f))*1.01f*0.92f*0.80f;
            k5 =  (float) (1 - (0 - lat)/10*(-0.14f))*0.94f*0.85f*0.9f;
            k6 =  (float) (1 - (0 - lat)/10*(-0.08f))*0.85f*0.84000003f*0.99f;
            k7 =  (float) (1 - (0 - lat)/10*(-0.08f))*0.82f*0.86f*1.01f;

            k8 =  (float) (1 - (0 - lat)/10*(-0.11f))*0.84000003f*0.9f*1.02f;
            k9 =  (float) (1 - (0 - lat)/10*(-0.04f))*0.93f*0.95f*1.05f;
            k10 = (float) (1 - (0 - lat)/10*(-0.07f))*0.97f*0.81f*1.2f;
            k11 = (float) (1 - (0 - lat)/10*(-0.11f))*1.02f*1f*0.9f;
            k12 = (float) (1 - (0 - lat)/10*(-0.03f))*1.08f*1f*0.90999997f;}

        // Band 0 to 10: the linear term reaches 1 at latitude 10, times two constant monthly
        // factors.
        if (lat >=0 && lat <10) {k1 =  (float) (1 - (10 - lat)/10*(0.14f))*1.11f*1.05f;
            k2 =  (float) (1 - (10 - lat)/10*(0.14f))*1.13f*1;
            k3 =  (float) (1 - (10 - lat)/10*(0.18f))*1.04f*0.98f;
            k4 =  (float) (1 - (10 - lat)/10*(0.2f))*1.01f*0.92f;
            k5 =  (float) (1 - (10 - lat)/10*(0.1f))*0.94f*0.85f;
            k6 =  (float) (1 - (10 - lat)/10*(0.01f))*0.85f*0.84000003f;
            k7 =  (float) (1 - (10 - lat)/10*(-0.01f))*0.82f*0.86f;

            k8 =  (float) (1 - (10 - lat)/10*(-0.02f))*0.84000003f*0.9f;
            k9 =  (float) (1 - (10 - lat)/10*(-0.05f))*0.93f*0.9f;
            k10 = (float) (1 - (10 - lat)/10*(-0.02f))*0.97f*0.87f;
            k11 = (float) (1 - (10 - lat)/10*(0.1f))*1.02f*0.98f;
            k12 = (float) (1 - (10 - lat)/10*(0.09f))*1.08f*1.02f;}

        // Band 10 to 20: one constant per month times the linear term, which is 1 at latitude 20.
        if (lat >=10 && lat <20) {k1 =  (float) (1 - (20 - lat)/10*(-0.05f))*1.11f;
            k2 =  (float) (1 - (20 - lat)/10*(-0f))*1.13f;
            k3 =  (float) (1 - (20 - lat)/10*(0.02f))*1.04f;
            k4 =  (float) (1 - (20 - lat)/10*(0.08f))*1.01f;
            k5 =  (float) (1 - (20 - lat)/10*(0.15f))*0.94f;
            k6 =  (float) (1 - (20 - lat)/10*(0.16f))*0.85f;
            k7 =  (float) (1 - (20 - lat)/10*(0.14f))*0.82f;

            k8 =  (float) (1 - (20 - lat)/10*(0.1f))*0.84000003f;
            k9 =  (float) (1 - (20 - lat)/10*(0.1f))*0.93f;
            k10 = (float) (1 - (20 - lat)/10*(0.13f))*0.97f;
            k11 = (float) (1 - (20 - lat)/10*(0.02f))*1.02f;
            k12 = (float) (1 - (20 - lat)/10*(-0.02f))*1.08f;

            // East of 75° longitude inside this band, every month is multiplied by 0.92 on top of
            // the band value.
            if (lon >=75 && lon <=180) {k1 = (float) ((1 - (20 - lat) / 10 * (-0.05f)) * 1.11f * 0.92);
                k2 = (float) ((1 - (20 - lat) / 10 * (-0f)) * 1.13f * 0.92);
                k3 = (float) ((1 - (20 - lat) / 10 * (0.02f)) * 1.04f * 0.92);
                k4 = (float) ((1 - (20 - lat) / 10 * (0.08f)) * 1.01f * 0.92);
                k5 = (float) ((1 - (20 - lat) / 10 * (0.15f)) * 0.94f * 0.92);
                k6 = (float) ((1 - (20 - lat) / 10 * (0.16f)) * 0.85f * 0.92);
                k7 = (float) ((1 - (20 - lat) / 10 * (0.14f)) * 0.82f * 0.92);

                k8 = (float) ((1 - (20 - lat) / 10 * (0.1f)) * 0.84000003f * 0.92);
                k9 = (float) ((1 - (20 - lat) / 10 * (0.1f)) * 0.93f * 0.92);
                k10 = (float) ((1 - (20 - lat) / 10 * (0.13f)) * 0.97f * 0.92);
                k11 = (float) ((1 - (20 - lat) / 10 * (0.02f)) * 1.02f * 0.92);
                k12 = (float) ((1 - (20 - lat) / 10 * (-0.02f)) * 1.08f * 0.92);}}

        // Band 20 to 30 has no constant factor, so each value is just the linear term, 1 at
        // latitude 30. The four longitude boxes below override it, and the last matching box wins.
        if (lat >=20 && lat <30) {k1 =  (float) (1 - (30 - lat)/10*(-0.11f));
            k2 =  (float) (1 - (30 - lat)/10*(-0.13f));
            k3 =  (float) (1 - (30 - lat)/10*(-0.04f));
            k4 =  (float) (1 - (30 - lat)/10*(-0.01f));
            k5 =  (float) (1 - (30 - lat)/10*(0.06f));
            k6 =  (float) (1 - (30 - lat)/10*(0.15f));
            k7 =  (float) (1 - (30 - lat)/10*(0.18f));

            k8 =  (float) (1 - (30 - lat)/10*(0.16f));
            k9 =  (float) (1 - (30 - lat)/10*(0.07f));
            k10 = (float) (1 - (30 - lat)/10*(0.03f));
            k11 = (float) (1 - (30 - lat)/10*(-0.02f));
            k12 = (float) (1 - (30 - lat)/10*(-0.08f));

            // Box from −125 to −100 longitude: each month multiplied by 1.07 to 1.15.
            if (lon >=-125 && lon <=-100) {k1 = (float) ((1 - (30 - lat) / 10 * (-0.11f)) * 1.07);
                k2 = (float) ((1 - (30 - lat) / 10 * (-0.13f)) * 1.07);
                k3 = (float) ((1 - (30 - lat) / 10 * (-0.04f)) * 1.08);
                k4 = (float) ((1 - (30 - lat) / 10 * (-0.01f)) * 1.09);
                k5 = (float) ((1 - (30 - lat) / 10 * (0.06f)) * 1.11);
                k6 = (float) ((1 - (30 - lat) / 10 * (0.15f)) * 1.12);
                k7 = (float) ((1 - (30 - lat) / 10 * (0.18f)) * 1.15);

                k8 = (float) ((1 - (30 - lat) / 10 * (0.16f)) * 1.14);
                k9 = (float) ((1 - (30 - lat) / 10 * (0.07f)) * 1.12);
                k10 = (float) ((1 - (30 - lat) / 10 * (0.03f)) * 1.07);
                k11 = (float) ((1 - (30 - lat) / 10 * (-0.02f)) * 1.08);
                k12 = (float) ((1 - (30 - lat) / 10 * (-0.08f)) * 1.07);}
            // Box up to 27° and 75 to 100 longitude: the same monthly multipliers as the previous
            // box, then ×0.85.
            if (lat <=27 && lon >=75 && lon <=100) {k1 = (float) ((1 - (30 - lat) / 10 * (-0.11f))* 1.07 * 0.85);
                k2 = (float) ((1 - (30 - lat) / 10 * (-0.13f))* 1.07 * 0.85);
                k3 = (float) ((1 - (30 - lat) / 10 * (-0.04f))* 1.08 * 0.85);
                k4 = (float) ((1 - (30 - lat) / 10 * (-0.01f))* 1.09 * 0.85);
                k5 = (float) ((1 - (30 - lat) / 10 * (0.06f))* 1.11 * 0.85);
                k6 = (float) ((1 - (30 - lat) / 10 * (0.15f))* 1.12 * 0.85);
                k7 = (float) ((1 - (30 - lat) / 10 * (0.18f))* 1.15 * 0.85);

                k8 = (float) ((1 - (30 - lat) / 10 * (0.16f))* 1.14 * 0.85);
                k9 = (float) ((1 - (30 - lat) / 10 * (0.07f))* 1.12 * 0.85);
                k10 = (float) ((1 - (30 - lat) / 10 * (0.03f))* 1.07 * 0.85);
                k11 = (float) ((1 - (30 - lat) / 10 * (-0.02f))* 1.08 * 0.85);
                k12 = (float) ((1 - (30 - lat) / 10 * (-0.08f))* 1.07 * 0.85);}
            // Box over 100 up to 150 longitude: the same multipliers, then ×0.65.
            if (lat <=30 && lon >100 && lon <=150) {k1 = (float) ((1 - (30 - lat) / 10 * (-0.11f))* 1.07 * 0.65);
                k2 = (float) ((1 - (30 - lat) / 10 * (-0.13f))* 1.07 * 0.65);
                k3 = (float) ((1 - (30 - lat) / 10 * (-0.04f))* 1.08 * 0.65);
                k4 = (float) ((1 - (30 - lat) / 10 * (-0.01f))* 1.09 * 0.65);
                k5 = (float) ((1 - (30 - lat) / 10 * (0.06f))* 1.11 * 0.65);
                k6 = (float) ((1 - (30 - lat) / 10 * (0.15f))* 1.12 * 0.65);
                k7 = (float) ((1 - (30 - lat) / 10 * (0.18f))* 1.15 * 0.65);

                k8 = (float) ((1 - (30 - lat) / 10 * (0.16f))* 1.14 * 0.65);
                k9 = (float) ((1 - (30 - lat) / 10 * (0.07f))* 1.12 * 0.65);
                k10 = (float) ((1 - (30 - lat) / 10 * (0.03f))* 1.07 * 0.65);
                k11 = (float) ((1 - (30 - lat) / 10 * (-0.02f))* 1.08 * 0.65);
                k12 = (float) ((1 - (30 - lat) / 10 * (-0.08f))* 1.07 * 0.65);}
            // Box from 20 to 25 latitude and 5 to 29 longitude: a flat ×1.07 for every month. Its
            // longitudes do not meet the other boxes', so only one box can match.
            if (lat >=20 && lat <25 && lon >=5 && lon <=29) {k1 = (float) ((1 - (30 - lat) / 10 * (-0.11f))* 1.07);
                k2 = (float) ((1 - (30 - lat) / 10 * (-0.13f))* 1.07);
                k3 = (float) ((1 - (30 - lat) / 10 * (-0.04f))* 1.07);
                k4 = (float) ((1 - (30 - lat) / 10 * (-0.01f))* 1.07);
                k5 = (float) ((1 - (30 - lat) / 10 * (0.06f))* 1.07);
                k6 = (float) ((1 - (30 - lat) / 10 * (0.15f))* 1.07);
                k7 = (float) ((1 - (30 - lat) / 10 * (0.18f))* 1.07);

                k8 = (float) ((1 - (30 - lat) / 10 * (0.16f))* 1.07);
                k9 = (float) ((1 - (30 - lat) / 10 * (0.07f))* 1.07);
                k10 = (float) ((1 - (30 - lat) / 10 * (0.03f))* 1.07);
                k11 = (float) ((1 - (30 - lat) / 10 * (-0.02f))* 1.07);
                k12 = (float) ((1 - (30 - lat) / 10 * (-0.08f))* 1.07); }

        }


        // Band 30 to 40: the linear term falls from 1 at 30. Near 40, January gives 1 − 0.15 =
        // 0.85, the same as the next band's January value at 40.
        if (lat >=30 && lat <40) {k1 =  (float) (1 - (lat - 30)/10*(0.15f));
            k2 =  (float) (1 - (lat - 30)/10*(0.17f));
            k3 =  (float) (1 - (lat - 30)/10*(0.21f));
            k4 =  (float) (1 - (lat - 30)/10*(0.21f));
            k5 =  (float) (1 - (lat - 30)/10*(0.17f));
            k6 =  (float) (1 - (lat - 30)/10*(0.1f));
            k7 =  (float) (1 - (lat - 30)/10*(0.05f));

            k8 =  (float) (1 - (lat - 30)/10*(0.05f));
            k9 =  (float) (1 - (lat - 30)/10*(0.05f));
            k10 = (float) (1 - (lat - 30)/10*(0.2f));
            k11 = (float) (1 - (lat - 30)/10*(0.25));
            k12 = (float) (1 - (lat - 30)/10*(0.21f));

            // Box from −125 to −100 longitude: monthly multipliers from 1.07 to 1.13. The lat <=
            // 40 test is always true inside this band.
            if (lat <=40 && lon >=-125 && lon <=-100) {k1 = (float) ((1 - (lat - 30) / 10 * (0.15f)) * 1.07);
                k2 = (float) ((1 - (lat - 30) / 10 * (0.17f)) * 1.07);
                k3 = (float) ((1 - (lat - 30) / 10 * (0.21f)) * 1.08);
                k4 = (float) ((1 - (lat - 30) / 10 * (0.21f)) * 1.08);
                k5 = (float) ((1 - (lat - 30) / 10 * (0.17f)) * 1.09);
                k6 = (float) ((1 - (lat - 30) / 10 * (0.1f)) * 1.11);
                k7 = (float) ((1 - (lat - 30) / 10 * (0.05f)) * 1.13);

                k8 = (float) ((1 - (lat - 30) / 10 * (0.05f)) * 1.12);
                k9 = (float) ((1 - (lat - 30) / 10 * (0.05f)) * 1.09);
                k10 = (float) ((1 - (lat - 30) / 10 * (0.2f)) * 1.08);
                k11 = (float) ((1 - (lat - 30) / 10 * (0.25)) * 1.08);
                k12 = (float) ((1 - (lat - 30) / 10 * (0.21f)) * 1.07);}

            // Box from 30 to 35 latitude and over 100 up to 150 longitude: each month ×0.65. Its
            // longitudes do not meet the previous box, so only one applies.
            if (lat>=30 && lat<=35 && lon >100 && lon <=150) {k1 = (float) ((1 - (lat - 30) / 10 * (0.15f)) * 0.65);
                k2 = (float) ((1 - (lat - 30) / 10 * (0.17f)) * 0.65);
                k3 = (float) ((1 - (lat - 30) / 10 * (0.21f)) * 0.65);
                k4 = (float) ((1 - (lat - 30) / 10 * (0.21f)) * 0.65);
                k5 = (float) ((1 - (lat - 30) / 10 * (0.17f)) * 0.65);
                k6 = (float) ((1 - (lat - 30) / 10 * (0.1f)) * 0.65);
                k7 = (float) ((1 - (lat - 30) / 10 * (0.05f)) * 0.65);

                k8 = (float) ((1 - (lat - 30) / 10 * (0.05f)) * 0.65);
                k9 = (float) ((1 - (lat - 30) / 10 * (0.05f)) * 0.65);
                k10 = (float) ((1 - (lat - 30) / 10 * (0.2f)) * 0.65);
                k11 = (float) ((1 - (lat - 30) / 10 * (0.25)) * 0.65);
                k12 = (float) ((1 - (lat - 30) / 10 * (0.21f)) * 0.65);}
        }



        // Band 40 to 50. The else pairs only with the box test, so the box either fully replaces
        // the band values or none of it applies.
        if (lat >=40 && lat <50) {

            // Box from 42 to 48 latitude and 95 to 110 longitude: the band values times
            // multipliers from 1.09 to 1.16.
            if (lat >=42 && lat <48 && lon >=95 && lon <=110) {k1 = (float) ((1 - (lat - 40) / 10 * (0.17f)) * 0.85f * 1.09);
                k2 = (float) ((1 - (lat - 40) / 10 * (0.15f)) * 0.83f * 1.10);
                k3 = (float) ((1 - (lat - 40) / 10 * (0.22f)) * 0.79f * 1.12);
                k4 = (float) ((1 - (lat - 40) / 10 * (0.24f)) * 0.79f * 1.12);
                k5 = (float) ((1 - (lat - 40) / 10 * (0.19f)) * 0.83f * 1.13);
                k6 = (float) ((1 - (lat - 40) / 10 * (0.22f)) * 0.90f * 1.14);
                k7 = (float) ((1 - (lat - 40) / 10 * (0.21f)) * 0.95f * 1.16);

                k8 = (float) ((1 - (lat - 40) / 10 * (0.17f)) * 0.95f * 1.13);
                k9 = (float) ((1 - (lat - 40) / 10 * (0.24f)) * 0.95f * 1.12);
                k10 = (float) ((1 - (lat - 40) / 10 * (0.29f)) * 0.80f * 1.11);
                k11 = (float) ((1 - (lat - 40) / 10 * (0.33f)) * 0.75f * 1.10);
                k12 = (float) ((1 - (lat - 40) / 10 * (0.21f)) * 0.79f * 1.09);}

            else {k1 =  (float) (1 - (lat - 40)/10*(0.17f))*0.85f;
                k2 =  (float) (1 - (lat - 40)/10*(0.15f))*0.83f;
                k3 =  (float) (1 - (lat - 40)/10*(0.22f))*0.79f;
                k4 =  (float) (1 - (lat - 40)/10*(0.24f))*0.79f;
                k5 =  (float) (1 - (lat - 40)/10*(0.19f))*0.83f;
                k6 =  (float) (1 - (lat - 40)/10*(0.22f))*0.9f;
                k7 =  (float) (1 - (lat - 40)/10*(0.21f))*0.95f;

                k8 =  (float) (1 - (lat - 40)/10*(0.17f))*0.95f;
                k9 =  (float) (1 - (lat - 40)/10*(0.24f))*0.95f;
                k10 = (float) (1 - (lat - 40)/10*(0.29f))*0.8f;
                k11 = (float) (1 - (lat - 40)/10*(0.33f))*0.75f;
                k12 = (float) (1 - (lat - 40)/10*(0.21f))*0.79f;


            }
        }

        // Band 50 to 60. Some months start their linear term from a value above 1 (1.02, 1.14,
        // 1.08), so those factors grow with latitude.
        if (lat >=50 && lat <60) {k1 =  (float) (1 - (lat - 50)/10*(0.3f))*0.85f*0.83f;
            k2 =  (float) (1 - (lat - 50)/10*(0.09f))*0.83f*0.85f;
            k3 =  (float) (1.02f - (lat - 50)/10*(-0.02f))*0.79f*0.78f;
            k4 =  (float) (1.14f - (lat - 50)/10*(-0.14f))*0.79f*0.76f;
            k5 =  (float) (1.08f - (lat - 50)/10*(-0.08f))*0.83f*0.81f;
            k6 =  (float) (1.02f - (lat - 50)/10*(-0.02f))*0.90f*0.78f;
            k7 =  (float) (1 - (lat - 50)/10*(0.))*0.95f*0.79f;

            k8 =  (float) (1 - (lat - 50)/10*(0.04f))*0.95f*0.83f;
            k9 =  (float) (1.02f - (lat - 50)/10*(-0.02f))*0.95f*0.76f;
            k10 = (float) (1 - (lat - 50)/10*(0.1f))*0.80f*0.71000004f;
            k11 = (float) (1 - (lat - 50)/10*(0.03f))*0.75f*0.66999996f;
            k12 = (float) (1 - (lat - 50)/10*(0.36f))*0.79f*0.79f;}
        // Band 60 to 70: January and December use slope 1, so their linear term reaches 0 at
        // latitude 70.
        if (lat >=60 && lat <70) {k1 =  (float) (1 - (lat - 60)/10*(1))*0.85f*0.83f*0.7f;
            k2 =  (float) (1 - (lat - 60)/10*(0.33f))*0.83f*0.85f*0.90999997f;
            k3 =  (float) (1 - (lat - 60)/10*(0.2f))*0.79f*0.78f*1.02f;
            k4 =  (float) (1 - (lat - 60)/10*(0.14f))*0.79f*0.76f*1.14f;
            k5 =  (float) (1 - (lat - 60)/10*(0.15f))*0.83f*0.81f*1.08f;
            k6 =  (float) (1 - (lat - 60)/10*(0.1f))*0.90f*0.78f*1.02f;
            k7 =  (float) (1 - (lat - 60)/10*(0.13f))*0.95f*0.79f*1.0f;

            k8 =  (float) (1 - (lat - 60)/10*(0.13f))*0.95f*0.83f*0.96f;
            k9 =  (float) (1 - (lat - 60)/10*(0.07f))*0.95f*0.76f*1.02f;
            k10 = (float) (1 - (lat - 60)/10*(0.06f))*0.80f*0.71000004f*0.9f;
            k11 = (float) (1 - (lat - 60)/10*(0.31f))*0.75f*0.66999996f*0.97f;
            k12 = (float) (1 - (lat - 60)/10*(1))*0.79f*0.79f*0.64f;}
        // North of 70°, January and December are multiplied by 0, so those months add no yield.
        // The other months keep decreasing with latitude.
        if (lat >=70) {k1 =  (float) (1 - (lat - 70)/10*(1))*0.85f*0.83f*0.7f*0;
            k2 =  (float) (1 - (lat - 70)/10*(0.11f))*0.83f*0.85f*0.90999997f*0.66999996f;
            k3 =  (float) (1 - (lat - 70)/10*(0.3f))*0.79f*0.78f*1.02f*0.8f;
            k4 =  (float) (1 - (lat - 70)/10*(0.26f))*0.79f*0.76f*1.14f*0.86f;
            k5 =  (float) (1 - (lat - 70)/10*(0.14f))*0.83f*0.81f*1.08f*0.85f;
            k6 =  (float) (1 - (lat - 70)/10*(0))*0.90f*0.78f*1.02f*0.9f;
            k7 =  (float) (1.05f - (lat - 70)/10*(-0.05f))*0.95f*0.79f*1.0f*0.87f;

            k8 =  (float) (1 - (lat - 70)/10*(0.02f))*0.95f*0.83f*0.96f*0.87f;
            k9 =  (float) (1 - (lat - 70)/10*(0.1f))*0.95f*0.76f*1.02f*0.93f;
            k10 = (float) (1 - (lat - 70)/10*(0.29f))*0.80f*0.71000004f*0.9f*0.94f;
            k11 = (float) (1 - (lat - 70)/10*(1))*0.75f*0.66999996f*0.97f*0.69f;
            k12 = (float) (1 - (lat - 70)/10*(1))*0.79f*0.79f*0.64f*0;}

        // Each monthly average daily irradiance is multiplied by a fixed monthly factor, by 1.3
        // and by the location factor. Example: 2.0 × 0.53 × 1.3 × 0.778 ≈ 1.07 per installed kW
        // per day in January.
        jan_fin_module = jan * 0.53f * 1.3f *k1;
        feb_fin_module = feb * 0.54f * 1.3f *k2;
        mar_fin_module = mar * 0.58f * 1.3f *k3;
        apr_fin_module = apr * 0.58f *1.3f *k4;
        may_fin_module = may * 0.59f *1.3f *k5;
        jun_fin_module = jun * 0.6f * 1.3f *k6;
        jul_fin_module = jul * 0.61f *1.3f *k7;
        aug_fin_module = aug * 0.59f *1.3f *k8;
        sep_fin_module = sep * 0.55f *1.3f *k9;
        oct_fin_module = oct * 0.56f *1.3f *k10;
        nov_fin_module = nov * 0.55f *1.3f *k11;
        dec_fin_module = dec * 0.53f *1.3f *k12;

        // yearly yield per installed kW
        float annual_energy_double = jan_fin_module * jan_dayz + feb_fin_module * feb_dayz + mar_fin_module * mar_dayz + apr_fin_module * apr_dayz
        + may_fin_module * may_dayz + jun_fin_module * jun_dayz + jul_fin_module * jul_dayz + aug_fin_module * aug_dayz + sep_fin_module *sep_dayz
        + oct_fin_module * oct_dayz + nov_fin_module * nov_dayz + dec_fin_module * dec_dayz;


        // Power to install
        if (project_type.equals("consumption")) {

            // annual_energy_double here is the local float summed above, not the Double field of
            // the same name. Example: 172.0 × 12 = 2064 kWh a year, divided by a yield of 1400,
            // gives ≈ 1.47 kW, shown as "1.5".
            desired_powerKW = (desired_electricity * 12 / annual_energy_double);


            desired_powerKW_str = String.format(Locale.US, "%.1f", desired_powerKW);
            installed_power_tv.setText(desired_powerKW_str);
        }
        if (project_type.equals("power")) {

            // In power mode the stored value is taken directly as kW: 5 gives "5.0".
            desired_powerKW = desired_bill_dd;

            desired_powerKW_str = String.format(Locale.US, "%.1f", desired_powerKW);
            installed_power_tv.setText(desired_powerKW_str);

            // Yearly kWh, for example 5 × 1400 = 7000, so no ×12 is applied later in this mode.
            desired_electricity = desired_bill_dd * annual_energy_double;
        }

        if (project_type.equals("area")) {

            // In area mode the same stored value is read as an area. When units are not Metric it
            // is in ft2, and dividing by 10.7639 ft2 per m2 gives m2.
            if(!units.equals("Metric")){
                roof_area = desired_bill_dd / 10.7639;
            }else {
                roof_area = desired_bill_dd ;
            }


          // 2 × 1000 / (mod_eff × 20) is the m² needed per kW: 5.88 at 17%, so 50 m² gives 8.5 kW.
          desired_powerKW = roof_area / ((1000/(mod_eff * 20.0) * 2));

            desired_powerKW_str = String.format(Locale.US, "%.1f", desired_powerKW);
            installed_power_tv.setText(desired_powerKW_str);

            // Yearly kWh from the derived power, as in power mode.
            desired_electricity = desired_powerKW * annual_energy_double;
        }

        // Calculating annual electricity generated


        if(project_type.equals("consumption")) {
             // Consumption mode holds a monthly figure, hence ×12; the other modes already hold
             // yearly kWh. In every mode the 12 chart PV bars add up to this value.
             tot_energy_prim = desired_electricity * 12;
        }
        if(project_type.equals("power")) {
            tot_energy_prim = desired_electricity;
        }
        if(project_type.equals("area")) {
            tot_energy_prim = desired_electricity;
        }

        // Yearly energy still drawn from the grid: 425 × 12 − 2064 = 3036 kWh with the defaults.
        // It is negative when PV exceeds consumption.
        grid_energy_dd = (bill_electricity_dd* 12) - tot_energy_prim;

        // Unit bands: below 10 000 as whole kWh, then MWh with one decimal and, from 100 000,
        // none, then GWh and TWh in the same way. unit_main records the chosen prefix for
        // preferences. A negative value lands in the first band.
        if (tot_energy_prim<10000) {
            tot_an_energy_string = String.format(Locale.US, "%.0f", tot_energy_prim);
            an_energy.setText(tot_an_energy_string);
            an_unit.setText("kWh");
            annual_elec_tv.setText(tot_an_energy_string);
            annual_elec_unit_tv.setText("kWh");
            unit_main = "kilo";
        }
        if (tot_energy_prim>=10000 && tot_energy_prim<100000) {
            total_annual_energy =tot_energy_prim/1000;
            tot_an_energy_string = String.format(Locale.US, "%.1f", total_annual_energy);
            an_energy.setText(tot_an_energy_string);
            an_unit.setText("MWh");
            annual_elec_tv.setText(tot_an_energy_string);
            annual_elec_unit_tv.setText("MWh");
            unit_main = "mega";
        }
        if (tot_energy_prim>=100000 && tot_energy_prim<1000000) {
            total_annual_energy =tot_energy_prim/1000;
            tot_an_energy_string = String.format(Locale.US, "%.0f", total_annual_energy);
            an_energy.setText(tot_an_energy_string);
            an_unit.setText("MWh");
            annual_elec_tv.setText(tot_an_energy_string);
            annual_elec_unit_tv.setText("MWh");
            unit_main = "mega";
        }
        if (tot_energy_prim>=1000000 && tot_energy_prim<100000000) {
            total_annual_energy =tot_energy_prim/1000000;
            tot_an_energy_string = String.format(Locale.US, "%.1f", total_annual_energy);
            an_energy.setText(tot_an_energy_string);
            an_unit.setText("GWh");
            annual_elec_tv.setText(tot_an_energy_string);
            annual_elec_unit_tv.setText("GWh");
            unit_main = "giga";
        }
        if (tot_energy_prim>=100000000 && tot_energy_prim<1000000000) {
            total_annual_energy =tot_energy_prim/1000000;
            tot_an_energy_string = String.format(Locale.US, "%.0f", total_annual_energy);
            an_energy.setText(tot_an_energy_string);
            an_unit.setText("GWh");
            annual_elec_tv.setText(tot_an_energy_string);
            annual_elec_unit_tv.setText("GWh");
            unit_main = "giga";
        }
        if (tot_energy_prim>=1000000000) {
            total_annual_energy =tot_energy_prim/1000000000;
            tot_an_energy_string = String.format(Locale.US, "%.1f", total_annual_energy);
            an_energy.setText(tot_an_energy_string);
            an_unit.setText("TWh");
            annual_elec_tv.setText(tot_an_energy_string);
            annual_elec_unit_tv.setText("TWh");
            unit_main = "tera";
        }


        // Same unit bands for the grid energy; a negative difference shows in kWh with a minus
        // sign.
        if (grid_energy_dd<10000) {
            tot_grid_str = String.format(Locale.US, "%.0f", grid_energy_dd);
            grid_energy_tv.setText(tot_grid_str);
            grid_energy_unit_tv.setText("kWh");
        }
        if (grid_energy_dd>=10000 && grid_energy_dd<100000) {
            Double grid_energy_scaled = grid_energy_dd/1000;
            tot_grid_str = String.format(Locale.US, "%.1f", grid_energy_scaled);
            grid_energy_tv.setText(tot_grid_str);
            grid_energy_unit_tv.setText("MWh");
        }
        if (grid_energy_dd>=100000 && grid_energy_dd<1000000) {
            Double grid_energy_scaled = grid_energy_dd/1000;
            tot_grid_str = String.format(Locale.US, "%.0f", grid_energy_scaled);
            grid_energy_tv.setText(tot_grid_str);
            grid_energy_unit_tv.setText("MWh");
        }
        if (grid_energy_dd>=1000000 && grid_energy_dd<100000000) {
            Double grid_energy_scaled = grid_energy_dd/1000000;
            tot_grid_str = String.format(Locale.US, "%.1f", grid_energy_scaled);
            grid_energy_tv.setText(tot_grid_str);
            grid_energy_unit_tv.setText("GWh");
        }
        if (grid_energy_dd>=100000000 && grid_energy_dd<1000000000) {
            Double grid_energy_scaled = grid_energy_dd/1000000;
            tot_grid_str = String.format(Locale.US, "%.0f", grid_energy_scaled);
            grid_energy_tv.setText(tot_grid_str);
            grid_energy_unit_tv.setText("GWh");
        }
        if (grid_energy_dd>=1000000000) {
            Double grid_energy_scaled = grid_energy_dd/1000000000;
            tot_grid_str = String.format(Locale.US, "%.1f", grid_energy_scaled);
            grid_energy_tv.setText(tot_grid_str);
            grid_energy_unit_tv.setText("TWh");
        }


        Double temp_annual_savings  = 1.0;






        // Consumption mode scales the monthly kWh to a year. With the defaults, 172.0 × 12 ×
        // 0.1976 = 408, which equals (84 − 50) × 12.
        if (project_type.equals("consumption")) {
            annual_savings_dd = desired_electricity * 12 * price_USD_kWh;
        }else {
            annual_savings_dd = desired_electricity * price_USD_kWh;
        }

        // Savings text: plain below 10 000, then a k, M or B suffix with one decimal. A value
        // between 9999 and 10000 passes both the first and second tests, and the later "10.0k"
        // overwrites the first text.
        if(annual_savings_dd<10000){
            annual_savings_str = String.format(Locale.US ,"%.0f", annual_savings_dd);
            annual_savings_tv.setText(annual_savings_str);
        }
        if(annual_savings_dd>9999 && annual_savings_dd < 1000000){
            Double annual_savings_scaled = annual_savings_dd / 1000.0;
            annual_savings_str = String.format(Locale.US ,"%.1f", annual_savings_scaled);
            annual_savings_tv.setText(annual_savings_str+ "k");
        }
        if(annual_savings_dd>999999 && annual_savings_dd < 1000000000){
            Double annual_savings_scaled = annual_savings_dd / 1000000.0;
            annual_savings_str = String.format(Locale.US ,"%.1f", annual_savings_scaled);
            annual_savings_tv.setText(annual_savings_str + "M");
        }

        if(annual_savings_dd>999999999){
            Double annual_savings_scaled = annual_savings_dd / 1000000000.0;
            annual_savings_str = String.format(Locale.US ,"%.1f", annual_savings_scaled);
            annual_savings_tv.setText(annual_savings_str + "B");
        }



        // Units are read again with a null default, so a missing key becomes "Metric" here as
        // well.
        SharedPreferences prefsPrivate1 = PreferenceManager.getDefaultSharedPreferences(this);

        units = prefsPrivate1.getString("key_measure_units", null);

        if(units == null){
            units = "Metric";
        }



        // Calculating roof area
        if (!project_type.equals("area")) {

            // In area mode roof_area already holds the entered area in m², so it is only derived
            // here for the other modes: 1.47 kW × 5.88 ≈ 8.65 m².
            roof_area = desired_powerKW * 2 * (1000 / (mod_eff * 20));
        }

        // Metric bands: one decimal up to 100 m², whole m² rounded up below 1000, then hectares
        // (m² / 10000) with two or one decimals. The later tests see the reduced value, so only
        // one band applies.
        if(units.equals("Metric")) {
            if(roof_area <= 100){
                roof_area_string = String.format(Locale.US, "%.1f", roof_area);
                roof.setText(roof_area_string);
                roof_area_unit.setText("m2");
            }
            if(roof_area > 100 && roof_area < 1000 ){
                // Rounded up, so 150.2 m² shows as "151".
                roof_area =  Math.ceil(roof_area);
                roof_area_string = String.format(Locale.US, "%.0f", roof_area);
                roof.setText(roof_area_string );
                roof_area_unit.setText("m2");
            }
            if(roof_area >= 1000 && roof_area <= 10000 ){
                roof_area = roof_area / 10000;
                roof_area_string = String.format(Locale.US, "%.2f", roof_area);
                roof.setText(roof_area_string  );
                roof_area_unit.setText("ha");
            }
            if(roof_area > 10000 ){
                roof_area = roof_area / 10000;
                roof_area_string = String.format(Locale.US, "%.1f", roof_area);
                roof.setText(roof_area_string);
                roof_area_unit.setText("ha");
            }
        }else {
            // Imperial display starts from ft² (m² × 10.7639); 8.65 m² becomes 93.1 ft².
            roof_area_changed_d = roof_area * 10.7639;
            if(roof_area_changed_d <= 100){
                roof_area_string = String.format(Locale.US, "%.1f", roof_area_changed_d);
                roof.setText(roof_area_string);
                roof_area_unit.setText("ft2");
            }
            if(roof_area_changed_d > 100 && roof_area_changed_d < 1000 ){
                // Math.ceil can lift a value just under 1000 to exactly 1000, which the next test
                // then shows in yd².
                roof_area_changed_d =  Math.ceil(roof_area_changed_d);
                roof_area_string = String.format(Locale.US, "%.0f", roof_area_changed_d);
                roof.setText(roof_area_string );
                roof_area_unit.setText("ft2");
            }
            // 1000 to 9000 ft² show as whole yd² (÷ 9), for example 4500 ft² as "500".
            if(roof_area_changed_d >= 1000 && roof_area_changed_d < 9000 ){
                roof_area_changed_d = roof_area_changed_d / 9;
                roof_area_string = String.format(Locale.US, "%.0f", roof_area_changed_d);
                roof.setText(roof_area_string  );
                roof_area_unit.setText("yd2");
            }
            // 9000 ft² up to 10 million ft² show in acres (÷ 43560), with two decimals below one
            // million ft² and one above.
            if(roof_area_changed_d >= 9000 && roof_area_changed_d < 1000000 ){
                roof_area_changed_d = roof_area_changed_d / 43560;
                roof_area_string = String.format(Locale.US, "%.2f", roof_area_changed_d);
                roof.setText(roof_area_string  );
                roof_area_unit.setText("acre");
            }
            if(roof_area_changed_d >= 1000000 && roof_area_changed_d <10000000 ){
                roof_area_changed_d = roof_area_changed_d / 43560;
                roof_area_string = String.format(Locale.US, "%.1f", roof_area_changed_d);
                roof.setText(roof_area_string  );
                roof_area_unit.setText("acre");
            }
            // Ten million ft² and more show in mi² (÷ 27 878 400).
            if(roof_area_changed_d >= 10000000 ){
                roof_area_changed_d = roof_area_changed_d / 27878400;
                roof_area_string = String.format(Locale.US, "%.2f", roof_area_changed_d);
                roof.setText(roof_area_string  );
                roof_area_unit.setText("mi2");
            }

        }




        // number of panels needed

        number_panels = (int) Math.ceil(desired_powerKW / (panel_powerWatts / 1000));


        // Example: ceil(1.47 / 0.3) = ceil(4.9) = 5 panels.
        number_panels_tv.setText(String.valueOf(number_panels));



        // The buttons read this text as the current panel wattage, so it must stay an integer
        // string.
        panel_power_tv.setText("300");




        // Minus lowers the panel rating by 5 W and recounts panels. Starting from 300 in steps of
        // 5 the value stops at 10, because 10 fails the > 10 test and shows a toast.
        minus.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
                // parseInt requires the TextView to hold a plain integer, which only this code
                // writes.
                int panel_power = Integer.parseInt(panel_power_tv.getText().toString());
                if(panel_power>10 && panel_power <501){panel_power = panel_power - 5;
                panel_power_tv.setText("" +panel_power);
                // Float division keeps fractional kW: 295 W gives 0.295 kW, and 1.47 / 0.295 ≈
                // 4.98 rounds up to 5 panels.
                number_panels = (int) Math.ceil(desired_powerKW / (panel_power / 1000f));
                number_panels_tv.setText("" +number_panels);
                }
                else{
                    Toast.makeText(getApplicationContext(), "Please enter real power of the panel", Toast.LENGTH_LONG).show();
                }

               }
        });



        // Plus raises the rating by 5 W; from 300 it can reach 500, where 500 fails the < 500 test
        // and shows a toast. With minus this keeps the value between 10 and 500.
        plus.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
                int panel_power = Integer.parseInt(panel_power_tv.getText().toString());
                if(panel_power>9 && panel_power <500){panel_power = panel_power + 5;
                panel_power_tv.setText("" +panel_power);
                number_panels = (int) Math.ceil(desired_powerKW / (panel_power / 1000f));
                number_panels_tv.setText("" +number_panels);
                }
                else{
                    Toast.makeText(getApplicationContext(), "Please enter real power of the panel", Toast.LENGTH_LONG).show();
                }

            }
        });



    //CO2 saved
        co2_double = tot_energy_prim * 0.69;

        // Metric bands start from the 0.69 kg per kWh result: kg up to 1000, then t, then kt. 2064
        // kWh gives 1424 kg, shown as "1.4 t".
        if (co2_kgLBS.equals("kg")) {
            if (co2_double <= 1000) {
                co2_string = String.format(Locale.US, "%.0f", co2_double);
                co2.setText(co2_string);
                co2_unit.setText("kg");
            }
            if (co2_double > 1000 && co2_double < 1000000) {
                co2_double = co2_double / 1000.0;
                co2_string = String.format(Locale.US, "%.1f", co2_double);
                co2.setText(co2_string);
                co2_unit.setText("t");
            }
            if (co2_double >= 1000000 && co2_double < 100000000) {
                co2_double = co2_double / 1000000.0;
                co2_string = String.format(Locale.US, "%.1f", co2_double);
                co2.setText(co2_string);
                co2_unit.setText("kt");
            }
            if (co2_double >= 100000000) {
                co2_double = co2_double / 1000000.0;
                co2_string = String.format(Locale.US, "%.0f", co2_double);
                co2.setText(co2_string);
                co2_unit.setText("kt");
            }
        }else {
            // kg to lb, then lb, US tons (÷ 2000) or thousands of US tons. 1424 kg becomes 3140
            // lb, shown as "1.6 US t".
            co2_double = co2_double * 2.20462;
            if (co2_double <= 1000) {
                co2_string = String.format(Locale.US, "%.0f", co2_double);
                co2.setText(co2_string);
                co2_unit.setText("lbs");
            }
            if (co2_double > 1000 && co2_double < 1000000) {
                co2_double = co2_double / 2000.0;
                co2_string = String.format(Locale.US, "%.1f", co2_double);
                co2.setText(co2_string);
                co2_unit.setText("US t");
            }
            if (co2_double >= 1000000 && co2_double < 100000000) {
                co2_double = co2_double / 2000000.0;
                co2_string = String.format(Locale.US, "%.1f", co2_double);
                co2.setText(co2_string);
                co2_unit.setText("US kt");
            }
            if (co2_double >= 100000000) {
                co2_double = co2_double / 2000000.0;
                co2_string = String.format(Locale.US, "%.0f", co2_double);
                co2.setText(co2_string);
                co2_unit.setText("US kt");
            }
        }
        // monthly comparison chart



        barChart = findViewById(R.id.barchart2);
        // Chart styling: no bar shadows, values drawn inside the bars, no pinch zoom and no grid
        // background.
        barChart.setDrawBarShadow(false);

        barChart.setDrawValueAboveBar(false);

        barChart.setMaxVisibleValueCount(50);

        barChart.setPinchZoom(false);

        barChart.setDrawGridBackground(false);

        Legend l = barChart.getLegend();

        l.setEnabled(true);

        l.setTextColor(ColorTemplate.rgb("#ffffff"));



        // Monthly PV kWh = daily yield per kW × installed kW × days in the month.
        mod_p = desired_powerKW;


            jan_design_double = jan_fin_module * mod_p * jan_dayz;
            feb_design_double = feb_fin_module * mod_p * feb_dayz;
            mar_design_double = mar_fin_module * mod_p * mar_dayz;
            apr_design_double = apr_fin_module * mod_p * apr_dayz;
            may_design_double = may_fin_module * mod_p * may_dayz;
            jun_design_double = jun_fin_module * mod_p * jun_dayz;
            jul_design_double = jul_fin_module * mod_p * jul_dayz;
            aug_design_double = aug_fin_module * mod_p * aug_dayz;
            sep_design_double = sep_fin_module * mod_p * sep_dayz;
            oct_design_double = oct_fin_module * mod_p * oct_dayz;
            nov_design_double = nov_fin_module * mod_p * nov_dayz;
            dec_design_double = dec_fin_module * mod_p * dec_dayz;


            // Every grid bar shows the same monthly consumption, so with the defaults each month
            // is 425.
            jan_fin_grid = bill_electricity_dd ;
            feb_fin_grid = bill_electricity_dd ;
            mar_fin_grid = bill_electricity_dd ;
            apr_fin_grid = bill_electricity_dd ;
            may_fin_grid = bill_electricity_dd ;
            jun_fin_grid = bill_electricity_dd ;
            jul_fin_grid = bill_electricity_dd ;
            aug_fin_grid = bill_electricity_dd ;
            sep_fin_grid = bill_electricity_dd ;
            oct_fin_grid = bill_electricity_dd ;
            nov_fin_grid = bill_electricity_dd ;
            dec_fin_grid = bill_electricity_dd ;


        // Raw list of boxed Doubles: the double grid fields are autoboxed on add, which makes the
        // Double casts in the max loop below valid.
        List labelList = new ArrayList();



        labelList.add(jan_design_double);
        labelList.add(feb_design_double);
        labelList.add(mar_design_double);
        labelList.add(apr_design_double);
        labelList.add(may_design_double);
        labelList.add(jun_design_double);
        labelList.add(jul_design_double);
        labelList.add(aug_design_double);
        labelList.add(sep_design_double);
        labelList.add(oct_design_double);
        labelList.add(nov_design_double);
        labelList.add(dec_design_double);

        labelList.add(jan_fin_grid);
        labelList.add(feb_fin_grid);
        labelList.add(mar_fin_grid);
        labelList.add(apr_fin_grid);
        labelList.add(may_fin_grid);
        labelList.add(jun_fin_grid);
        labelList.add(jul_fin_grid);
        labelList.add(aug_fin_grid);
        labelList.add(sep_fin_grid);
        labelList.add(oct_fin_grid);
        labelList.add(nov_fin_grid);
        labelList.add(dec_fin_grid);




        // max_month starts at 0.0, so this loop leaves it at the largest positive value among the
        // 24 bars.
        for (int i = 0; i < labelList.size(); i++) {
            if((Double)labelList.get(i)>max_month){
                max_month = (Double)labelList.get(i);
            }
        }



        // Editor for the summary values. The stored entries are committed by the apply calls
        // further down.
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        // The power text is null when project_type matches none of the three modes.
        editor.putString("desired_powerKW_key", desired_powerKW_str);
        editor.putString("annual_savings", annual_savings_dd.toString());

        // One unit for all 24 bars, chosen by max_month. Up to 10 000 values stay in kWh. From 10
        // 000 to 10 million they are divided by 1000 (MWh), up to 1 billion by 10⁶ (GWh), and
        // above that by 10⁹ (TWh). Example: a maximum of 25 000 makes every bar ÷ 1000 and sets
        // the unit to "mega".
        if(max_month < 10000){unit = "kilo";}

        //if unit values are bigger than 10000 kWh it converts to MWh
        if(max_month >=10000 && max_month<100000){jan_design_double = jan_design_double / 1000;
            feb_design_double = feb_design_double / 1000;
            mar_design_double = mar_design_double / 1000;
            apr_design_double = apr_design_double / 1000;
            may_design_double = may_design_double / 1000;
            jun_design_double = jun_design_double / 1000;
            jul_design_double = jul_design_double / 1000;
            aug_design_double = aug_design_double / 1000;
            sep_design_double = sep_design_double / 1000;
            oct_design_double = oct_design_double / 1000;
            nov_design_double = nov_design_double / 1000;
            dec_design_double = dec_design_double / 1000;

            jan_fin_grid = jan_fin_grid / 1000;
            feb_fin_grid = feb_fin_grid / 1000;
            mar_fin_grid = mar_fin_grid / 1000;
            apr_fin_grid = apr_fin_grid / 1000;
            may_fin_grid = may_fin_grid / 1000;
            jun_fin_grid = jun_fin_grid / 1000;
            jul_fin_grid = jul_fin_grid / 1000;
            aug_fin_grid = aug_fin_grid / 1000;
            sep_fin_grid = sep_fin_grid / 1000;
            oct_fin_grid = oct_fin_grid / 1000;
            nov_fin_grid = nov_fin_grid / 1000;
            dec_fin_grid = dec_fin_grid / 1000;
            unit = "mega";}

        // This band also divides by 1000 and stays in MWh, so bars can reach 9999 MWh before the
        // switch to GWh.
        if(max_month >=100000 && max_month<10000000){jan_design_double = jan_design_double / 1000;
            feb_design_double = feb_design_double / 1000;
            mar_design_double = mar_design_double / 1000;
            apr_design_double = apr_design_double / 1000;
            may_design_double = may_design_double / 1000;
            jun_design_double = jun_design_double / 1000;
            jul_design_double = jul_design_double / 1000;
            aug_design_double = aug_design_double / 1000;
            sep_design_double = sep_design_double / 1000;
            oct_design_double = oct_design_double / 1000;
            nov_design_double = nov_design_double / 1000;
            dec_design_double = dec_design_double / 1000;

            jan_fin_grid = jan_fin_grid / 1000;
            feb_fin_grid = feb_fin_grid / 1000;
            mar_fin_grid = mar_fin_grid / 1000;
            apr_fin_grid = apr_fin_grid / 1000;
            may_fin_grid = may_fin_grid / 1000;
            jun_fin_grid = jun_fin_grid / 1000;
            jul_fin_grid = jul_fin_grid / 1000;
            aug_fin_grid = aug_fin_grid / 1000;
            sep_fin_grid = sep_fin_grid / 1000;
            oct_fin_grid = oct_fin_grid / 1000;
            nov_fin_grid = nov_fin_grid / 1000;
            dec_fin_grid = dec_fin_grid / 1000;
            unit = "mega";}

        // From 10 million the bars switch to GWh, and the later bands reuse the same scaling.
        if(max_month >=10000000 && max_month<100000000){
            jan_design_double = jan_design_double / 1000000;
            feb_design_double = feb_design_double / 1000000;
            mar_design_double = mar_design_double / 1000000;
            apr_design_double = apr_design_double / 1000000;
            may_design_double = may_design_double / 1000000;
            jun_design_double = jun_design_double / 1000000;
            jul_design_double = jul_design_double / 1000000;
            aug_design_double = aug_design_double / 1000000;
            sep_design_double = sep_design_double / 1000000;
            oct_design_double = oct_design_double / 1000000;
            nov_design_double = nov_design_double / 1000000;
            dec_design_double = dec_design_double / 1000000;

            jan_fin_grid = jan_fin_grid / 1000000;
            feb_fin_grid = feb_fin_grid / 1000000;
            mar_fin_grid = mar_fin_grid / 1000000;
            apr_fin_grid = apr_fin_grid / 1000000;
            may_fin_grid = may_fin_grid / 1000000;
            jun_fin_grid = jun_fin_grid / 1000000;
            jul_fin_grid = jul_fin_grid / 1000000;
            aug_fin_grid = aug_fin_grid / 1000000;
            sep_fin_grid = sep_fin_grid / 1000000;
            oct_fin_grid = oct_fin_grid / 1000000;
            nov_fin_grid = nov_fin_grid / 1000000;
            dec_fin_grid = dec_fin_grid / 1000000;
            unit = "giga";}

        if(max_month >=100000000 && max_month<1000000000){
            jan_design_double = jan_design_double / 1000000;
            feb_design_double = feb_design_double / 1000000;
            mar_design_double = mar_design_double / 1000000;
            apr_design_double = apr_design_double / 1000000;
            may_design_double = may_design_double / 1000000;
            jun_design_double = jun_design_double / 1000000;
            jul_design_double = jul_design_double / 1000000;
            aug_design_double = aug_design_double / 1000000;
            sep_design_double = sep_design_double / 1000000;
            oct_design_double = oct_design_double / 1000000;
            nov_design_double = nov_design_double / 1000000;
            dec_design_double = dec_design_double / 1000000;

            jan_fin_grid = jan_fin_grid / 1000000;
            feb_fin_grid = feb_fin_grid / 1000000;
            mar_fin_grid = mar_fin_grid / 1000000;
            apr_fin_grid = apr_fin_grid / 1000000;
            may_fin_grid = may_fin_grid / 1000000;
            jun_fin_grid = jun_fin_grid / 1000000;
            jul_fin_grid = jul_fin_grid / 1000000;
            aug_fin_grid = aug_fin_grid / 1000000;
            sep_fin_grid = sep_fin_grid / 1000000;
            oct_fin_grid = oct_fin_grid / 1000000;
            nov_fin_grid = nov_fin_grid / 1000000;
            dec_fin_grid = dec_fin_grid / 1000000;
            unit = "giga";}

        // At one billion or more every bar is divided by 10⁹ and shown in TWh.
        if(max_month >=1000000000){
            jan_design_double = jan_design_double / 1000000000;
            feb_design_double = feb_design_double / 1000000000;
            mar_design_double = mar_design_double / 1000000000;
            apr_design_double = apr_design_double / 1000000000;
            may_design_double = may_design_double / 1000000000;
            jun_design_double = jun_design_double / 1000000000;
            jul_design_double = jul_design_double / 1000000000;
            aug_design_double = aug_design_double / 1000000000;
            sep_design_double = sep_design_double / 1000000000;
            oct_design_double = oct_design_double / 1000000000;
            nov_design_double = nov_design_double / 1000000000;
            dec_design_double = dec_design_double / 1000000000;

            jan_fin_grid = jan_fin_grid / 1000000000;
            feb_fin_grid = feb_fin_grid / 1000000000;
            mar_fin_grid = mar_fin_grid / 1000000000;
            apr_fin_grid = apr_fin_grid / 1000000000;
            may_fin_grid = may_fin_grid / 1000000000;
            jun_fin_grid = jun_fin_grid / 1000000000;
            jul_fin_grid = jul_fin_grid / 1000000000;
            aug_fin_grid = aug_fin_grid / 1000000000;
            sep_fin_grid = sep_fin_grid / 1000000000;
            oct_fin_grid = oct_fin_grid / 1000000000;
            nov_fin_grid = nov_fin_grid / 1000000000;
            dec_fin_grid = dec_fin_grid / 1000000000;
            unit = "tera";}

        // Stores the chart unit and the annual-energy unit prefix along with the formatted annual
        // energy text.
        editor.putString("edinica_merka", unit);

        editor.putString("godisen_unit", unit_main);
        editor.putString("annual_energy", tot_an_energy_string);
        editor.apply();

        // One entry per month at x = 1 to 12, so x = 0 stays free for the empty first month label.
        ArrayList pvEntries = new ArrayList();

        pvEntries.add(new BarEntry(1,  jan_design_double.floatValue()));
        pvEntries.add(new BarEntry(2, feb_design_double.floatValue()));
        pvEntries.add(new BarEntry(3, mar_design_double.floatValue()));
        pvEntries.add(new BarEntry(4, apr_design_double.floatValue()));
        pvEntries.add(new BarEntry(5, may_design_double.floatValue()));
        pvEntries.add(new BarEntry(6, jun_design_double.floatValue()));
        pvEntries.add(new BarEntry(7, jul_design_double.floatValue()));
        pvEntries.add(new BarEntry(8, aug_design_double.floatValue()));
        pvEntries.add(new BarEntry(9, sep_design_double.floatValue()));
        pvEntries.add(new BarEntry(10, oct_design_double.floatValue()));
        pvEntries.add(new BarEntry(11, nov_design_double.floatValue()));
        pvEntries.add(new BarEntry(12, dec_design_double.floatValue()));

        // Grid entries use the same x positions as the PV entries.
        ArrayList gridEntries = new ArrayList();

        gridEntries.add(new BarEntry(1, (float) jan_fin_grid));
        gridEntries.add(new BarEntry(2, (float) feb_fin_grid));
        gridEntries.add(new BarEntry(3, (float) mar_fin_grid));
        gridEntries.add(new BarEntry(4, (float) apr_fin_grid));
        gridEntries.add(new BarEntry(5, (float) may_fin_grid));
        gridEntries.add(new BarEntry(6, (float) jun_fin_grid));
        gridEntries.add(new BarEntry(7, (float) jul_fin_grid));
        gridEntries.add(new BarEntry(8, (float) aug_fin_grid));
        gridEntries.add(new BarEntry(9, (float) sep_fin_grid));
        gridEntries.add(new BarEntry(10, (float) oct_fin_grid));
        gridEntries.add(new BarEntry(11, (float) nov_fin_grid));
        gridEntries.add(new BarEntry(12, (float) dec_fin_grid));

        // Each set has a single colour and no value labels, so the legend carries the colour
        // meaning.
        BarDataSet bardataset = new BarDataSet(pvEntries,  "PV System");
        bardataset.setColors(new int[]{ColorTemplate.rgb("#0093D1")});
        bardataset.setDrawValues(false);

        BarDataSet bardataset2 = new BarDataSet(gridEntries,  "Grid");
        bardataset2.setColors(new int[]{ColorTemplate.rgb("#F4D00C")});
        bardataset2.setDrawValues(false);

        // The grid set is added first and the PV set second. With no grouping, both bars of a
        // month share one x position and the PV bar is drawn after the grid bar.
        ArrayList<IBarDataSet> allBardataset = new ArrayList<IBarDataSet>();
        allBardataset.add(bardataset2);
        allBardataset.add( bardataset);


// create a data object with the data sets
        BarData data = new BarData(allBardataset);

        // Bar width in x units, so 0.6 leaves gaps between months.
        data.setBarWidth(0.6f);

        data.setValueTextSize(9);
        data.setHighlightEnabled(false);



        // The description starts empty. The chart keeps this same instance, so the unit text set
        // further down still reaches the chart.
        final Description description = new Description();
        description.setText("");
        description.setTextSize(10f);
        description.setYOffset(30f);
        description.setTextColor(ColorTemplate.rgb("#FFFFFF"));
        barChart.setDescription(description);

        // The animation and the data are set before the axes below are configured; later axis
        // changes show on the next redraw.
        barChart.animateY(900);
        barChart.setData(data);
        barChart.invalidate();

        barChart.setFitBars(true);

        // The description shows the energy unit chosen for the bars.
        if (unit.equals("kilo"))
        {
            description.setText("kWh");
        }
        if (unit.equals("mega"))
        {
            description.setText("MWh");
        }
        if (unit.equals("giga"))
        {
            description.setText("GWh");
        }
        if (unit.equals("tera"))
        {
            description.setText("TWh");
        }

            // Index 0 is empty because the month entries start at x = 1; the formatter maps
            // position 3 to "Mar".
            final String[] months = new String[]{"", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

            XAxis xAxis;

            YAxis  yRight;

            YAxis  yLeft;

            xAxis = barChart.getXAxis();

            yRight = barChart.getAxisRight();

            yLeft = barChart.getAxisLeft();


            // Scaling is disabled, the right axis is hidden and the left axis starts at 0, with
            // one forced label drawn inside the chart.
            barChart.setScaleEnabled(false);
            yRight.setEnabled(false);
            yLeft.setAxisMinimum(0f);
            yLeft.setLabelCount(1, true);
          yLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
           yLeft.setXOffset(-10f);



            xAxis.setTextColor(ColorTemplate.rgb("#FFFFFF"));
            yLeft.setTextColor(ColorTemplate.rgb("#FFFFFF"));

           // Granularity 1 keeps labels on whole positions. The formatter indexes the array
           // directly, so the axis must stay within 0 to 12.
           xAxis.setValueFormatter(new MyXAxisValueFormatter(months));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);
            xAxis.setTextSize(9f);
            // The x axis runs from 0 to the chart's current maximum, so the first bar at x = 1 is
            // not cut off at the left edge.
            xAxis.setAxisMinimum(0f);
            xAxis.setAxisMaximum(barChart.getXChartMax());



        // Commits the editor a second time; no entries were added since the earlier apply.
        editor.apply();
    }

    /**
     * Axis label formatter that returns the string at the truncated axis position. It keeps the
     * array it is given, so the months array must cover every position the axis draws.
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        private String[] mValues;

        public MyXAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        /**
         * The float position is cast to int, which truncates: 2.9 gives index 2. A position below
         * 0 or above the last index throws ArrayIndexOutOfBoundsException.
         */
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // "value" represents the position of the label on the axis (x or y)
            return mValues[(int) value];
        }
    }


    /**
     * Formatted grid energy text, filled by the grid unit bands in onCreate.
     */
    private String tot_grid_str;

}
