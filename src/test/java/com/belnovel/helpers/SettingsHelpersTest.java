/*
 * Checks under Robolectric that the stored settings read back their defaults before any write and
 * the written values after, and that the language setting keeps a code but ignores an empty one.
 */
package com.belnovel.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belnovel.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsHelpersTest extends AppTest {

    /**
     * The Robolectric application context, whose preferences both helpers read and write.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void databaseUtilsKeepsWhatWasSetWithItsDefaults() {
        // Defaults before anything is stored: flags off, notifications on, version -1, and zero
        // launch count and first-launch time.
        assertFalse(DatabaseUtils.getReg(context));
        assertFalse(DatabaseUtils.getMEYOU(context));
        assertTrue(DatabaseUtils.getNotifications(context));
        assertEquals(-1, DatabaseUtils.getVersion(context));
        assertFalse(DatabaseUtils.getDontShow(context));
        assertEquals(0, DatabaseUtils.getLaunchCount(context));
        assertEquals(0, DatabaseUtils.getDateFirstLaunch(context));

        // Every value is changed away from its default, so each getter below proves a stored value
        // and not a default.
        DatabaseUtils.setReg(context, true);
        DatabaseUtils.setMEYOU(context, true);
        DatabaseUtils.setNotifications(context, false);
        DatabaseUtils.setVersion(context, 12);
        DatabaseUtils.setDontShow(context, true);
        DatabaseUtils.setLaunchCount(context, 3);
        // This value is above the int range, so it only reads back whole if the helper stores a
        // long.
        DatabaseUtils.setDateFirstLaunch(context, 1425479100000L);

        assertTrue(DatabaseUtils.getReg(context));
        assertTrue(DatabaseUtils.getMEYOU(context));
        assertFalse(DatabaseUtils.getNotifications(context));
        assertEquals(12, DatabaseUtils.getVersion(context));
        assertTrue(DatabaseUtils.getDontShow(context));
        assertEquals(3, DatabaseUtils.getLaunchCount(context));
        assertEquals(1425479100000L, DatabaseUtils.getDateFirstLaunch(context));
    }

    @Test
    public void languageKeepsItsCodeAndIgnoresAnEmptyOne() {
        assertEquals(Language.DEFAULT, Language.getLanguage(context));
        assertTrue(Language.isDefault(context));

        Language.setLanguage(context, "AR-LB");
        // An empty code after "AR-LB" must leave "AR-LB" in place, so an empty string is ignored
        // rather than stored.
        Language.setLanguage(context, "");
        assertEquals("AR-LB", Language.getLanguage(context));
        assertFalse(Language.isDefault(context));
    }
}
