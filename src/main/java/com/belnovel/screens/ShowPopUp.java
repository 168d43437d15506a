/*
 * Pop-up style screen that shows the message passed in the POP extra. OK opens HomePageActivity
 * and Cancel closes the pop-up.
 */
package com.belnovel.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belnovel.ldapp.R;

public class ShowPopUp extends Activity {

	Button ok, cancel;
	TextView pop;
	public static final String POP = (ShowPopUp.class.getName()) + ".POP";
	public static final String NEW_ID = (ShowPopUp.class.getName()) + ".NEW_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popupdialog);

		ok = (Button) findViewById(R.id.popOkB);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pop-up is not finished here, so pressing back on the home screen returns to
				// it.
				startActivity(new Intent(ShowPopUp.this, HomePageActivity.class));
			}
		});
		cancel = (Button) findViewById(R.id.popCancelB);

		pop = (TextView) findViewById(R.id.durationTitle);

		String fontPath = "font/HelveticaNeueW23forSKY-Reg.ttf";
		Typeface type = Typeface.createFromAsset(this.getAssets(), fontPath);
		pop.setTypeface(type);
		// When the launching intent has no POP extra, getStringExtra returns null and the TextView
		// is left empty.
		pop.setText(this.getIntent().getStringExtra(POP));

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPopUp.this.finish();
			}
		});
	}
}
