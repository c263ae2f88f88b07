package com.belsavia.btulite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The dropdowns of the BTU screens: a field of fixed choices whose whole list opens on a tap. It
 * takes no typing, since a list filtered by typed text would hand the screens' item listeners
 * positions that are not the choices' indices in their arrays.
 */
public class DropdownMenu extends AppCompatAutoCompleteTextView {

    public DropdownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not focusable, so a tap raises no keyboard and no text can be typed to filter the list.
        setFocusable(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list, since no typed text ever narrows it.
                showDropDown();
            }
        });
    }
}
