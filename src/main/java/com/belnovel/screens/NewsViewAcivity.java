/*
 * Displays one news item. It reads the item from the NEWS intent extra as a HashMap of string
 * fields. Title, date and details go into TextViews set in the app's font, and the photo is loaded
 * through the shared Volley image loader. A missing key leaves its field empty.
 */
package com.belnovel.screens;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.belnovel.adapters.HomeMenuAdapter;
import com.belnovel.helpers.AppController;
import com.belnovel.ldapp.R;

import java.util.HashMap;

/**
 * Shows one news item, passed in the NEWS extra as the row's map: its title, time, photo and text.
 */
public class NewsViewAcivity extends Activity {

	/**
	 * The key is prefixed with the class name, so it cannot clash with other extras on the intent.
	 */
	public static final String NEWS = (NewsViewAcivity.class.getName()) + ".NEWS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_view);

		@SuppressWarnings("unchecked")
		HashMap<String, String> news = (HashMap<String, String>) getIntent().getSerializableExtra(NEWS);

		TextView title = (TextView) findViewById(R.id.txt_news_title);
		TextView date = (TextView) findViewById(R.id.txt_news_date);
		NetworkImageView photo = (NetworkImageView) findViewById(R.id.iv_news_photo);
		TextView details = (TextView) findViewById(R.id.txt_news_details);

		Typeface type = Typeface.createFromAsset(getAssets(), "font/HelveticaNeueW23forSKY-Reg.ttf");
		title.setTypeface(type);
		details.setTypeface(type);

		title.setText(news.containsKey("title") ? news.get("title") : "");
		// "2015-03-04T14:25:00" is shown as "2015-03-04 14:25".
		String nowdate = news.containsKey("nowdate") ? news.get("nowdate") : "";
		// Values shorter than 16 characters are shown unchanged.
		date.setText(nowdate.length() >= 16 ? nowdate.substring(0, 16).replace('T', ' ') : nowdate);
		details.setText(news.containsKey("details") ? news.get("details") : "");
		// mphoto is appended to HomeMenuAdapter's url field. Without it, an empty url is passed to
		// the image view.
		photo.setImageUrl(news.containsKey("mphoto") ? HomeMenuAdapter.url + news.get("mphoto") : "",
				AppController.getInstance().getImageLoader());
	}
}
