package com.belsavia.btulite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

/** What a user does on a screen: read a result, type into the room fields, pick a dropdown choice. */
final class Ui {

    /** The BTU line, and the kW line at 0.000293071 kW a BTU. */
    static void assertBtu(Activity screen, double btu) {
        // Locale.US keeps the decimal point a dot on any test machine; 1234.5 reads "1234.50 BTU".
        assertEquals(String.format(Locale.US, "%.2f BTU", btu), text(screen, R.id.btu_value_txt));
        assertEquals(String.format(Locale.US, "%.2f kW", btu * 0.000293071), text(screen, R.id.kw_value_txt));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, String length, String width, String height) {
        ((EditText) screen.findViewById(R.id.length_value)).setText(length);
        ((EditText) screen.findViewById(R.id.width_value)).setText(width);
        ((EditText) screen.findViewById(R.id.height_value)).setText(height);
    }

    /** Taps the dropdown, then the choice at that position of the list that opens. */
    static void choose(Activity screen, int id, int position) {
        screen.findViewById(id).performClick();
        // Runs what the click queued, so the popup is showing before its list is read.
        ShadowLooper.idleMainLooper();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // getChildAt counts only rows that are laid out, so a position beyond them passes a null
        // view.
        list.performItemClick(list.getChildAt(position), position, position);
        // Lets the selection's listeners run before the caller checks the screen.
        ShadowLooper.idleMainLooper();
    }
}
