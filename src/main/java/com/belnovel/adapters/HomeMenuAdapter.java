/*
 * Renders list rows from HashMaps of string fields, choosing what to show by which keys each map
 * holds. getView inflates the layout only when no view is recycled, caches the child views in a
 * ViewHolder kept as the view's tag, then rebinds text, colour, icon and indicator visibility on
 * every call. Maps with "tittle" show a plain black title without a time; the others show a time
 * cut from "nowdate" and a red title when "special" is "true".
 */
package com.belnovel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.belnovel.helpers.AppController;
import com.belnovel.ldapp.R;

import java.util.HashMap;
import java.util.List;

public class HomeMenuAdapter extends ArrayAdapter<HashMap<String, String>> {
    private final int layout;
    ImageLoader imageLoader;
    /**
     * Read from the "site.url" system property, else the default; each "mphoto" value is appended
     * to it.
     */
    public static final String url = System.getProperty("site.url", "http://newsportal.example/");
    private final LayoutInflater layoutInflater;
    private Context context;

    public HomeMenuAdapter(Context context, int textViewResourceId,
                           List<HashMap<String, String>> names) {
        super(context, textViewResourceId, names);

        imageLoader = AppController.getInstance().getImageLoader();
        layoutInflater = LayoutInflater.from(context);
        this.layout = textViewResourceId;
        this.context = context;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Recycled rows reuse the holder from their tag, so view lookups and loading the font from
        // assets happen only when a new view is inflated.
        if (view == null) {
            view = layoutInflater.inflate(layout, null);
            viewHolder = new ViewHolder();
            String fontPath = "font/HelveticaNeueW23forSKY-Reg.ttf";
            Typeface type = Typeface.createFromAsset(context.getAssets(), fontPath);
            viewHolder.icon = (NetworkImageView) view.findViewById(R.id.iv_icon);
            viewHolder.title = (TextView) view.findViewById(R.id.txt_title);
            viewHolder.date = (TextView) view.findViewById(R.id.txt_date);
            viewHolder.iv_photos = (ImageView) view.findViewById(R.id.iv_photos);
            viewHolder.iv_video = (ImageView) view.findViewById(R.id.iv_video);
            viewHolder.fl_layout = (FrameLayout) view.findViewById(R.id.fl_layout);
            viewHolder.title.setTypeface(type);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        viewHolder.object = getItem(position);
        // The colour is reset to black because a recycled view may still be red from a special
        // row.
        if (getItem(position).containsKey("tittle")) {
            viewHolder.date.setVisibility(View.GONE);
            viewHolder.title.setTextColor(Color.BLACK);
            // Only section "126" appends the "aname" value after two spaces; a missing "aname"
            // leaves the title followed by those spaces.
            if (getItem(position).containsKey("sectionid") &&
                    getItem(position).get("sectionid").equals("126")) {
                viewHolder.title.setText((getItem(position).containsKey("tittle") ? getItem(position).get("tittle") : "") + "  " +
                        (getItem(position).containsKey("aname") ? getItem(position).get("aname") : ""));
            } else {
                viewHolder.title.setText(getItem(position).containsKey("tittle") ? getItem(position).get("tittle") : "");
            }
        } else {
            // Takes the five characters after the first "T", e.g. "aT09:45:12" has T at 1 and
            // substring(2, 7) gives "09:45"; with no "T" indexOf is -1 and the first five
            // characters are used, and a value too short for the range throws.
            String Time = getItem(position).containsKey("nowdate") ? getItem(position).get("nowdate").substring(getItem(position).get("nowdate").indexOf("T") + 1, getItem(position).get("nowdate").indexOf("T") + 6) : "";
            viewHolder.date.setVisibility(View.VISIBLE);
            viewHolder.date.setText(Time);
            String Title = getItem(position).containsKey("title") ? getItem(position).get("title") : "";
            boolean Special = getItem(position).containsKey("special") && getItem(position).get("special").equals("true");
            if (Special) {
                viewHolder.title.setTextColor(Color.parseColor("#b70200"));
            } else {
                viewHolder.title.setTextColor(Color.BLACK);
            }
            viewHolder.title.setText(Title);
        }
        // Without "mphoto" an empty URL is passed, so the view gets a new address on every bind
        // and never keeps a previous row's one.
        String Icon = getItem(position).containsKey("mphoto") ? url + getItem(position).get("mphoto") : "";
        viewHolder.icon.setImageUrl(Icon, imageLoader);
        // Visibility of the frame and of both indicators is set in both branches on each bind, so
        // a recycled row never keeps flags from its previous item.
        if (!getItem(position).containsKey("nowdate")) {
            viewHolder.fl_layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fl_layout.setVisibility(View.GONE);
        }
        if (getItem(position).containsKey("photo")) {
            viewHolder.iv_photos.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_photos.setVisibility(View.GONE);
        }
        if (getItem(position).containsKey("video") || getItem(position).containsKey("video2") ||
                getItem(position).containsKey("video3")) {
            viewHolder.iv_video.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_video.setVisibility(View.GONE);
        }
        return view;
    }

    public static class ViewHolder {
        public NetworkImageView icon;
        public TextView title;
        public TextView date;
        public HashMap<String, String> object;
        public ImageView iv_photos;
        public ImageView iv_video;
        public FrameLayout fl_layout;
    }
}
