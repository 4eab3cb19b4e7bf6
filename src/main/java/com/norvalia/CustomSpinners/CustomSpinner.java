/*
 * setItems builds a new list with the prompt at index 0 and the items after it. The item at array
 * index i therefore sits at spinner position i+1. For example, with items {"A","B"}, choosing "B"
 * gives position 2.
 */
package com.norvalia.CustomSpinners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

/** A Spinner filled from a string array, with the prompt as its first, preselected entry. */
public class CustomSpinner extends Spinner {

    /**
     * Only the XML-inflation constructor exists, so this spinner is created from a layout.
     */
    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(String[] items, String prompt) {
        ArrayList<String> entries = new ArrayList<>();
        entries.add(prompt);
        entries.addAll(Arrays.asList(items));
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, entries));
    }
}
