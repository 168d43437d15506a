package com.belnovel.screens;

import com.belnovel.AppTest;
import com.belnovel.ldapp.R;

import android.view.View;

import org.junit.Test;

/** Runs in a JVM of its own (see pom.xml), against the data set whose ticker has no special headline. */
public class NoHeadlineTickerTest extends AppTest {

    static {
        // Set before the screen starts so the app reads this data set; its own JVM keeps the other
        // tests on the default one.
        System.setProperty("news.url", System.getProperty("site.url") + "no-headline/WebService.asmx");
    }

    @Test
    public void noSpecialHeadlineHidesTheTickerBox() throws Exception {
        HomePageActivity activity = HomePageActivityTest.launch();
        await(() -> activity.findViewById(R.id.ll_ticker_box).getVisibility() == View.GONE);
    }
}
