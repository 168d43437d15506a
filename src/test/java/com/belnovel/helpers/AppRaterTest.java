/*
 * Tests AppRater through the state it keeps in DatabaseUtils, setting the launch count and the
 * first-launch time directly to move across each threshold. One test walks through too few days,
 * then too few launches, then both thresholds met. It checks that Rate opens the market link and
 * sets the stop flag. The other test checks that after No, thanks no dialog appears and the launch
 * count stops changing.
 */
package com.belnovel.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.belnovel.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppRaterTest extends AppTest {

    /**
     * One day in milliseconds, held in a long so that 10 * DAY cannot overflow an int.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * JUnit creates a new test instance for each test method, so each test gets a fresh activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void asksOnlyPastBothThresholds() {
        AppRater.app_launched(activity);
        assertEquals(1, DatabaseUtils.getLaunchCount(activity));
        assertTrue(DatabaseUtils.getDateFirstLaunch(activity) > 0);

        // Ten launches pass the count threshold, but the first launch was only just recorded, so
        // no dialog is shown.
        DatabaseUtils.setLaunchCount(activity, 10);
        AppRater.app_launched(activity);
        assertNull("too few days", ShadowAlertDialog.getLatestAlertDialog());

        // Set to 1, the call raises it to 2, which is below the 7 needed.
        DatabaseUtils.setLaunchCount(activity, 1);
        DatabaseUtils.setDateFirstLaunch(activity, System.currentTimeMillis() - 10 * DAY);
        AppRater.app_launched(activity);
        assertNull("too few launches", ShadowAlertDialog.getLatestAlertDialog());

        // The count of 10 becomes 11 and the first launch is ten days back, so both thresholds are
        // met.
        DatabaseUtils.setLaunchCount(activity, 10);
        AppRater.app_launched(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work posted by the click before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.belnovel.ldapp", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(DatabaseUtils.getDontShow(activity));
    }

    @Test
    public void neverAsksAfterNoThanks() {
        DatabaseUtils.setLaunchCount(activity, 10);
        DatabaseUtils.setDateFirstLaunch(activity, System.currentTimeMillis() - 10 * DAY);
        AppRater.app_launched(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the recorded dialog, so the null check below sees only dialogs from the next
        // launch.
        ShadowAlertDialog.reset();

        AppRater.app_launched(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The count stays at 11 rather than 12: with the stop flag set, app_launched returns
        // before counting.
        assertEquals(11, DatabaseUtils.getLaunchCount(activity));
    }
}
