/*
 * Fills each drawer row from a Menu entry. getView inflates the row layout passed to the
 * constructor only when no recycled view is offered, stores the row's icon and title views in a
 * ViewHolder set as the view's tag, and rebinds both views to the entry at the requested position
 * on every call.
 */
package com.belnovel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovel.helpers.Menu;
import com.belnovel.ldapp.R;

import java.util.List;

/**
 * Rows of the drawer: each entry's icon and title.
 */
public class MenuAdapter extends ArrayAdapter<Menu> {
    private final int layout;
    private final LayoutInflater layoutInflater;
    private final Context context;

    public MenuAdapter(Context context, int textViewResourceId, List<Menu> menus) {
        super(context, textViewResourceId, menus);
        layoutInflater = LayoutInflater.from(context);
        // The same resource id is given to ArrayAdapter and kept here, so getView inflates rows
        // from it directly.
        this.layout = textViewResourceId;
        this.context = context;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        MenuAdapter.ViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(layout, null);
            viewHolder = new MenuAdapter.ViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.iv_menu_icon);
            viewHolder.title = (TextView) view.findViewById(R.id.txt_menu_title);
            // The typeface is loaded from the assets once per newly inflated row, not on each
            // rebind, and a recycled row keeps the font it already has.
            viewHolder.title.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/HelveticaNeueW23forSKY-Reg.ttf"));
            view.setTag(viewHolder);
        } else
            viewHolder = (MenuAdapter.ViewHolder) view.getTag();
        // The entry's icon must be a valid drawable resource id, because setImageResource loads it
        // as one.
        viewHolder.icon.setImageResource(getItem(position).getIcon());
        viewHolder.title.setText(getItem(position).getTitle());
        return view;
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
    }
}
