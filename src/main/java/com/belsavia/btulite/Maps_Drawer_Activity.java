package com.belsavia.btulite;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Home screen and the app's start. Its navigation drawer, opened by a swipe from the left edge or
 * by the menu button in the action bar, leads to each screen of the app.
 */
public class Maps_Drawer_Activity extends AppCompatActivity {

    // The positions of the drawer entries follow the order of these two arrays.
    private final String[] DRAWER_ENTRIES = new String[]{
            "BTU Calculator",
            "Advanced BTU",
            "Temperature BTU",
            "Solar Results",
            "Feedback"
    };
    /**
     * A drawer click opens DRAWER_SCREENS[position], so this array must keep the length and order
     * of DRAWER_ENTRIES. An entry with no screen here would throw ArrayIndexOutOfBoundsException.
     */
    private final Class<?>[] DRAWER_SCREENS = new Class<?>[]{
            DesignActivity.class,
            AdvancedActivity.class,
            TemperatureActivity.class,
            ResultsActivity.class,
            Feedback_Activity.class
    };

    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawer_toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maps_drawer_layout);

        drawer = findViewById(R.id.drawer_layout);
        drawer_toggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        // As a drawer listener, the toggle keeps the action bar icon in step when the drawer is
        // swiped open or shut.
        drawer.addDrawerListener(drawer_toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after the listener is added, so the icon starts matching the drawer's current
        // state.
        drawer_toggle.syncState();

        ListView drawer_list = findViewById(R.id.drawer_list);
        // The list rows reuse the dropdown item layout.
        drawer_list.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_menu_popup_item, DRAWER_ENTRIES));
        drawer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Closed before the screen starts, so the drawer is shut when the user comes back.
                drawer.closeDrawers();
                startActivity(new Intent(Maps_Drawer_Activity.this, DRAWER_SCREENS[i]));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's menu button opens and closes the drawer.
        return drawer_toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
