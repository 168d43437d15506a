/*
 * Checks that with a data set holding a single special headline the ticker box stays shown, shows
 * that headline as its last child and hides the down arrow.
 */
package com.belnovel.screens;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovel.AppTest;
import com.belnovel.ldapp.R;

import org.junit.Test;

/** Runs in a JVM of its own (see pom.xml), against the data set with one special headline. */
public class OneHeadlineTickerTest extends AppTest {

    static {
        // Set when the class loads, before any test launches the screen, so each launch here reads
        // the one-headline service under site.url.
        System.setProperty("news.url", System.getProperty("site.url") + "one-headline/WebService.asmx");
    }

    @Test
    public void aSingleSpecialHeadlineShowsOnItsOwnWithoutTheDownArrow() throws Exception {
        HomePageActivity activity = HomePageActivityTest.launch();
        final LinearLayout ticker = (LinearLayout) activity.findViewById(R.id.ll_ticker);
        // The arrow is hidden once the headline has loaded, so waiting for that also waits for the
        // ticker to fill.
        await(() -> activity.findViewById(R.id.iv_down_list).getVisibility() == View.GONE);

        // The headline is read from the ticker layout's last child.
        TextView headline = (TextView) ticker.getChildAt(ticker.getChildCount() - 1);
        assertEquals("عاجل: خبر وحيد في الشريط", headline.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ticker_box).getVisibility());
    }
}
