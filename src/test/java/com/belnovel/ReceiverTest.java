/*
 * Tests Receiver with push intents shaped the way the push helper builds them: a com.parse.Data
 * extra holding JSON whose alert field carries the text. The first test checks that an alert of
 * the form update:N stores N as the version without posting a notification. It also checks that
 * plain alerts post a notification only while notifications are switched on. The second test
 * checks that an opened push starts ShowPopUp, that an AppOpened event reaches the local Parse
 * server, and what the pop-up's two buttons do.
 */
package com.belnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belnovel.helpers.DatabaseUtils;
import com.belnovel.ldapp.R;
import com.belnovel.screens.HomePageActivity;
import com.belnovel.screens.ShowPopUp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class ReceiverTest extends AppTest {

    static Intent push(String action, String alert) {
        // The alert is pasted into the JSON unescaped, so test alerts must not contain quotes or
        // backslashes.
        return new Intent(action).putExtra("com.parse.Data", "{\"alert\":\"" + alert + "\"}");
    }

    static List<Notification> notifications(Context context) {
        // Reads the shadow NotificationManager's record of every notification posted so far in the
        // test.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushReceivedStoresUpdateVersionsAndNotifiesOnlyWhileNotificationsAreOn() {
        Application app = RuntimeEnvironment.getApplication();
        new Receiver().onReceive(app, push("com.parse.push.intent.RECEIVE", "update:7"));
        assertEquals(7, DatabaseUtils.getVersion(app));
        assertEquals(0, notifications(app).size());

        DatabaseUtils.setNotifications(app, false);
        new Receiver().onReceive(app, push("com.parse.push.intent.RECEIVE", "hello"));
        assertEquals(0, notifications(app).size());

        DatabaseUtils.setNotifications(app, true);
        new Receiver().onReceive(app, push("com.parse.push.intent.RECEIVE", "hello"));
        assertEquals(1, notifications(app).size());
        assertEquals("hello", notifications(app).get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pushOpenedIsTrackedAndShowsThePopUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The log count is taken first because the logs outlast single tests: only growth shows
        // that this push was tracked.
        final int before = appOpenedOnServer();
        new Receiver().onReceive(app, push("com.parse.push.intent.OPEN", "hello"));
        Intent popUp = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowPopUp.class.getName(), popUp.getComponent().getClassName());
        // Polls the server logs, running the main looper between checks, for up to twenty seconds
        // until the count rises.
        await(() -> appOpenedOnServer() > before);

        ActivityController<ShowPopUp> controller = Robolectric.buildActivity(ShowPopUp.class, popUp).setup();
        ShowPopUp activity = controller.get();
        assertEquals("hello", ((TextView) activity.findViewById(R.id.durationTitle)).getText().toString());
        // OK must start HomePageActivity, and Cancel must finish the pop-up.
        activity.findViewById(R.id.popOkB).performClick();
        assertEquals(HomePageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.popCancelB).performClick();
        assertTrue(activity.isFinishing());
    }

    /** How many AppOpened events parse-server has logged (scripts/servers.sh runs it with --verbose). */
    static int appOpenedOnServer() throws Exception {
        int count = 0;
        // Counts matching lines in every parse-server.info file under .run/parse-logs. listFiles
        // returns null when that directory does not exist, so the servers must have been started
        // before the tests run.
        File[] logs = new File(".run/parse-logs").listFiles((dir, name) -> name.startsWith("parse-server.info"));
        for (File log : logs) {
            for (String line : Files.readAllLines(log.toPath())) {
                if (line.contains("REQUEST for [POST] /parse/events/AppOpened")) {
                    count++;
                }
            }
        }
        return count;
    }
}
