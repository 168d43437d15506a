/*
 * Shows one headline string per row. The root view of the row layout is cast to TextView, so a
 * layout with any other kind of root fails with a ClassCastException on the first getView.
 */
package com.belnovel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the full headline list: one headline each, in a layout whose root is a TextView.
 */
public class TickerAdapter extends ArrayAdapter<String> {
    private final int layout;
    private final LayoutInflater layoutInflater;
    private final Context context;

    public TickerAdapter(Context context, int textViewResourceId, List<String> headlines) {
        super(context, textViewResourceId, headlines);
        layoutInflater = LayoutInflater.from(context);
        this.layout = textViewResourceId;
        this.context = context;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // Only a freshly inflated row gets the font. A recycled row keeps its font, and only
            // its text is replaced below.
            view = layoutInflater.inflate(layout, null);
            ((TextView) view).setTypeface(Typeface.createFromAsset(context.getAssets(), "font/HelveticaNeueW23forSKY-Reg.ttf"));
        }
        ((TextView) view).setText(getItem(position));
        return view;
    }
}
