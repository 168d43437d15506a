/*
 * Drives the home screen and the screens it opens under Robolectric, against the news service
 * whose base address comes from the site.url property. launch() builds a resumed screen, records
 * its controller in screens and waits for the first news rows, and the @After method destroys
 * every recorded screen. row(), idle() and pull() stand in for the device: they lay out rows off
 * screen, run posted main-thread work and send a drag gesture. The expected counts and texts are
 * those of the service's data set. The ad test changes a Parse row and puts it back.
 */
package com.belnovel.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.belnovel.AppTest;
import com.belnovel.adapters.HomeMenuAdapter;
import com.belnovel.helpers.DatabaseUtils;
import com.belnovel.ldapp.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.belnovel.helpers.AppController;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomePageActivityTest extends AppTest {

    /**
     * Icon and photo URLs are expected to be exactly this value followed by a path such as
     * images/news1.png.
     */
    static final String SITE = System.getProperty("site.url");

    /** Screens launched by a test; destroyed after it, so their ticker loops end. */
    static final List<ActivityController<HomePageActivity>> screens = new ArrayList<>();

    /**
     * setup() takes the screen through create, start and resume. Its controller is kept so that
     * destroyScreens can end it.
     */
    static HomePageActivity launch() throws Exception {
        screens.add(Robolectric.buildActivity(HomePageActivity.class).setup());
        // The controller just added is the last one in the list.
        final HomePageActivity activity = screens.get(screens.size() - 1).get();
        final ListView list = list(activity);
        // The adapter is set only once the first news arrive, so it is checked for null before its
        // count.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return activity;
    }

    @After
    public void destroyScreens() {
        for (ActivityController<HomePageActivity> screen : screens)
            screen.destroy();
        screens.clear();
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    /**
     * Builds a fresh row without a recycled view and measures it at exactly 480 px wide with an
     * unbounded height, then lays it out at that size. Text and visibility are then settled as on
     * screen, although the row is never attached to the list.
     */
    static View row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        return row;
    }

    /**
     * Runs the tasks queued on the main looper, which is needed after clicks whose effects are
     * posted rather than run at once.
     */
    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
    }

    /**
     * The adapter's items are string maps, so this cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    static HashMap<String, String> item(ListView list, int position) {
        return (HashMap<String, String>) list.getAdapter().getItem(position);
    }

    @Test
    public void launchOpensWithActionBarDrawerBannerAndAnalytics() throws Exception {
        HomePageActivity activity = launch();
        assertNotNull(activity.getActionBar().getCustomView().findViewById(R.id.menu_icon));
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView_2)).getText().toString());

        Tracker tracker = ((AppController) activity.getApplication()).getTracker(AppController.TrackerName.APP_TRACKER);
        assertEquals("Home Page", tracker.hits.get(0).get("&cd"));
        // Activity starts are recorded as "start:" followed by the class name.
        assertTrue(GoogleAnalytics.getInstance(activity).reports.contains("start:" + HomePageActivity.class.getName()));
    }

    @Test
    public void newsListShowsTheServiceNewsWithTimesIconsMarkersAndSpecialTitles() throws Exception {
        final ListView list = list(launch());
        // The data set's first page holds 10 news items.
        assertEquals(10, list.getAdapter().getCount());

        // Row 0 is a plain item: photo icon shown, video icon and fl_layout hidden, black title.
        View first = row(list, 0);
        assertEquals("افتتاح مستشفى جديد في المدينة", title(first));
        assertEquals("14:25", ((TextView) first.findViewById(R.id.txt_date)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_photos).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.iv_video).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.fl_layout).getVisibility());
        assertEquals(Color.BLACK, ((TextView) first.findViewById(R.id.txt_title)).getCurrentTextColor());

        // Row 1 has a video and is a special item, so its title is red (#b70200).
        View second = row(list, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_video).getVisibility());
        assertEquals(Color.parseColor("#b70200"), ((TextView) second.findViewById(R.id.txt_title)).getCurrentTextColor());

        // The list's own first row, laid out on screen, loads its icon from the site.
        await(() -> list.getChildCount() > 0);
        // getChildAt(0) is a row the list really attached, unlike the detached views from row(),
        // so it is the one whose image loading runs.
        final NetworkImageView icon = (NetworkImageView) list.getChildAt(0).findViewById(R.id.iv_icon);
        assertEquals(SITE + "images/news1.png", icon.getImageURL());
        // The wait passes only once a BitmapDrawable with a bitmap is set, not while the drawable
        // is still empty.
        await(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap() != null);
    }

    /**
     * Checks paging: load more adds the remaining news, and a pull back to the top reloads only
     * the first page.
     */
    @Test
    public void loadMoreAsksForTenMoreAndPullToRefreshGoesBackToTen() throws Exception {
        HomePageActivity activity = launch();
        final ListView list = list(activity);
        View box = activity.findViewById(R.id.ll_load_more_box);
        // Selecting row 9, the last of ten, scrolls to the end of the list, which is where the
        // load-more box is expected to appear.
        list.setSelection(9);
        await(() -> box.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.txt_load_more).performClick();
        idle();
        // 14 news of importance 1: topid 20 gives all of them, and row 10 is selected.
        await(() -> list.getAdapter().getCount() == 14);
        idle();
        // Position 10 is the first of the appended rows.
        assertEquals(10, list.getSelectedItemPosition());

        // The pull only counts as a refresh when the list is at its top, so the first visible row
        // must be 0 before the gesture.
        list.setSelection(0);
        await(() -> list.getFirstVisiblePosition() == 0);
        // 400 px is a long drag; the data set then reloads to its first 10 rows.
        pull(list, 400);
        await(() -> list.getAdapter().getCount() == 10);
        assertEquals("افتتاح مستشفى جديد في المدينة", title(row(list, 0)));
    }

    /**
     * Sends a vertical drag at x=100 that starts at y=5 near the top edge, with the events 50 ms
     * apart. For a distance of 400 the y values are 5, 205, 405 and 405, at now, +50, +100 and
     * +150 ms, all sharing the same down time.
     */
    static void pull(ListView list, float distance) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 5 + distance / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 5 + distance, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 5 + distance, 0));
    }

    /**
     * Checks the sections menu: its fixed and service entries, and that choosing one reloads the
     * list.
     */
    @Test
    public void sectionsMenuListsFixedEntriesAndServiceSectionsAndReloadsTheList() throws Exception {
        final HomePageActivity activity = launch();
        // A PopupMenu is used only to get a Menu instance for the screen to fill.
        Menu menu = new PopupMenu(activity, list(activity)).getMenu();
        activity.onCreateOptionsMenu(menu);
        // The count is checked after two prepares, so entries added again on each prepare would
        // fail the check for 7.
        activity.onPrepareOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        Menu sections = menu.findItem(R.id.action_settings).getSubMenu();
        assertEquals(7, sections.size());
        assertEquals("الرئيسية", sections.getItem(0).getTitle().toString());
        assertEquals("اقتصاد", sections.getItem(6).getTitle().toString());

        final ListView list = list(activity);
        // Section entries use the section id as their item id; 103 is the economy section.
        MenuItem economy = sections.findItem(103);
        activity.onOptionsItemSelected(economy);
        // The list is reloaded asynchronously, so the test waits for the first item's section to
        // change before checking every row.
        await(() -> "103".equals(item(list, 0).get("sectionid")));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals("103", item(list, i).get("sectionid"));
        }

        // The entry with id -1 switches to a list whose items carry a "tittle" key; the test waits
        // for that key.
        activity.onOptionsItemSelected(sections.findItem(-1));
        await(() -> item(list, 0).containsKey("tittle"));
        View timy = row(list, 0);
        // The expected title contains two spaces between its parts.
        assertEquals("وصول الوفد الرسمي إلى المطار  مراسلنا", title(timy));
        assertEquals(View.GONE, timy.findViewById(R.id.txt_date).getVisibility());
        assertEquals(View.VISIBLE, timy.findViewById(R.id.fl_layout).getVisibility());
    }

    /**
     * Checks that the ticker shows the two special headlines, and that the arrows swap the ticker
     * box for the headline list and back.
     */
    @Test
    public void tickerRotatesSpecialHeadlinesAndArrowsOpenAndCloseTheList() throws Exception {
        HomePageActivity activity = launch();
        final TextView one = (TextView) activity.findViewById(R.id.tic_one);
        final TextView two = (TextView) activity.findViewById(R.id.tic_two);
        await(() -> "عاجل: اجتماع طارئ لمجلس الوزراء".equals(one.getText().toString()));
        await(() -> "عاجل: أمطار غزيرة متوقعة غداً".equals(two.getText().toString()));

        // The down arrow hides the ticker and shows a list holding the data set's 2 special
        // headlines.
        activity.findViewById(R.id.iv_down_list).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_ticker_box).getVisibility());
        final View timyNews = activity.findViewById(R.id.ll_timy_news);
        assertEquals(View.VISIBLE, timyNews.getVisibility());
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_timy_news)).getAdapter().getCount());

        activity.findViewById(R.id.iv_up_list).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ticker_box).getVisibility());
        // The headline list is hidden after a delay, so the test waits for it instead of asserting
        // at once.
        await(() -> timyNews.getVisibility() == View.GONE);
    }

    @Test
    public void tickerLoopsEndWhenTheScreenIsDestroyed() throws Exception {
        // Threads alive before the launch are excluded, so only threads started by this screen are
        // counted.
        final Set<Thread> before = Thread.getAllStackTraces().keySet();
        final TextView one = (TextView) launch().findViewById(R.id.tic_one);
        await(() -> one.getText().length() > 0);
        assertFalse(screenThreads(before).isEmpty());

        destroyScreens();
        await(() -> screenThreads(before).isEmpty());
    }

    /** Threads started since before that are running the home screen's code. */
    static List<Thread> screenThreads(Set<Thread> before) {
        List<Thread> threads = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (before.contains(thread.getKey()))
                continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(HomePageActivity.class.getName())) {
                    threads.add(thread.getKey());
                    break;
                }
            }
        }
        return threads;
    }

    /**
     * Checks that tapping a news row starts the detail screen, and that the detail screen built
     * from that same intent shows row 1's title, time, text and photo.
     */
    @Test
    public void newsRowOpensTheDetailScreenWithThatItem() throws Exception {
        HomePageActivity activity = launch();
        ListView list = list(activity);
        View second = row(list, 1);
        list.performItemClick(second, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsViewAcivity.class.getName(), intent.getComponent().getClassName());

        NewsViewAcivity detail = Robolectric.buildActivity(NewsViewAcivity.class, intent).setup().get();
        assertEquals("الحكومة تناقش الموازنة العامة", ((TextView) detail.findViewById(R.id.txt_news_title)).getText().toString());
        assertEquals("2015-03-04 13:48", ((TextView) detail.findViewById(R.id.txt_news_date)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.txt_news_details)).getText().toString().contains("هذا نص الخبر"));
        assertEquals(SITE + "images/news2.png", ((NetworkImageView) detail.findViewById(R.id.iv_news_photo)).getImageURL());
    }

    /**
     * The drawer holds 3 entries: sending news at 0, the about screen at 1 and a phone call at 2.
     */
    @Test
    public void drawerEntriesOpenAboutUsAndDialAndTheSwitchSavesNotifications() throws Exception {
        HomePageActivity activity = launch();
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        assertEquals(3, drawer.getAdapter().getCount());
        View about = drawer.getAdapter().getView(1, null, drawer);
        assertEquals("من نحن", ((TextView) about.findViewById(R.id.txt_menu_title)).getText().toString());

        drawer.performItemClick(about, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals("من نحن", ((TextView) aboutUs.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) aboutUs.findViewById(R.id.desc)).getText().toString().contains("صوت المدينة"));

        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        intent = shadowOf(activity).getNextStartedActivity();
        // The call entry opens the dialer with the number filled in but does not start the call.
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:0096100000000", intent.getDataString());

        // Notifications are on by default; unchecking the switch must store the change at once,
        // with no further action.
        assertTrue(DatabaseUtils.getNotifications(activity));
        ((android.widget.Switch) activity.findViewById(R.id.sw_notifications)).setChecked(false);
        assertFalse(DatabaseUtils.getNotifications(activity));
    }

    /**
     * Drawer entry 0 opens a choice dialog, and choice 0 sends text only.
     */
    @Test
    public void sendNewsAsTextGivesAnEmailWithTheText() throws Exception {
        HomePageActivity activity = launch();
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();

        AlertDialog editBox = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(editBox).getView()).setText("حريق في السوق");
        editBox.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The started intent is a chooser that carries the email intent as its EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        assertEquals("حريق في السوق", email.getStringExtra(Intent.EXTRA_TEXT));
        // With no picture, no stream extra is attached.
        assertNull(email.getExtras().get(Intent.EXTRA_STREAM));
    }

    /**
     * Checks the send-with-picture path: each picked Uri is listed in the form and then attached
     * to the email.
     */
    @Test
    public void sendNewsWithPictureListsThePickedFileAndAttachesIt() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "media");
        HomePageActivity activity = launch();
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        // Picture 7 resolves to Gallery.PATH, while 8 gets a row with no path and the document
        // gets no cursor.
        pick(activity, "content://media/external/images/media/7");
        // Picks with no file path or no cursor are attached as the picked Uri.
        pick(activity, "content://media/external/images/media/8");
        AlertDialog dialog = pick(activity, "content://media/document/image:9");
        android.view.ViewGroup form = (android.view.ViewGroup) shadowOf(dialog).getView();
        // Child 1 of the form lists each pick followed by ";\n": the file path for 7, and the Uri
        // path for the other two.
        assertEquals(Gallery.PATH + ";\n/external/images/media/8;\n/document/image:9;\n", ((TextView) form.getChildAt(1)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Attachments keep the pick order: a file Uri built from the path for 7, and the picked
        // content Uris for 8 and 9.
        assertEquals("[file://" + Gallery.PATH + ", content://media/external/images/media/8, content://media/document/image:9]",
                String.valueOf(email.getExtras().get(Intent.EXTRA_STREAM)));
    }

    /**
     * Presses the neutral button to start the picker for a result, then answers it with uri. The
     * dialog returned is the latest one after the result, which holds the updated form.
     */
    static AlertDialog pick(HomePageActivity activity, String uri) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse(uri)));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Checks that a stored version above the app's own shows the update dialog, loads no news, and
     * finishes the screen when the store is left.
     */
    @Test
    public void storedNewerVersionShowsTheDialogAndSkipsTheLoads() throws Exception {
        DatabaseUtils.setVersion(RuntimeEnvironment.getApplication(), 99);
        // launch() is not used because it would wait for news that never come; this controller is
        // also not recorded in screens.
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Version Found", shadowOf(dialog).getTitle().toString());
        // Gives loads about a second (20 rounds of idle and 50 ms) to start, so that a still-null
        // adapter means none were started.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        assertNull(list(activity).getAdapter());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=com.belnovel.ldapp", store.getDataString());
        // A cancelled return from the store ends the screen.
        shadowOf(activity).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    /**
     * Checks that the ad box follows the "AllowToShow" flag on the homePage row of the Parse
     * "AdsTable".
     */
    @Test
    public void adBoxShowsOnlyWhenTheServerRowAllowsIt() throws Exception {
        HomePageActivity activity = launch();
        View box = activity.findViewById(R.id.ll_ad_box);
        await(() -> box.getVisibility() == View.VISIBLE);
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.publisherAdView)).getText().toString());

        ParseObject row = ParseQuery.getQuery("AdsTable").whereEqualTo("AdName", "homePage").getFirst();
        row.put("AllowToShow", false);
        // The row is saved to Parse storage outside the screen, so the change is seen by the next
        // launch.
        row.save();
        try {
            activity = launch();
            TextView ticker = (TextView) activity.findViewById(R.id.tic_one);
            // The ticker text only shows that the screen has loaded; the extra 2 s of idling (40
            // rounds of 50 ms) give the ad check time to finish.
            await(() -> ticker.getText().length() > 0);
            for (int i = 0; i < 40; i++) {
                idle();
                Thread.sleep(50);
            }
            assertEquals(View.GONE, activity.findViewById(R.id.ll_ad_box).getVisibility());
            assertEquals("", ((TextView) activity.findViewById(R.id.publisherAdView)).getText().toString());
        } finally {
            // The flag is restored even if an assertion fails, so later tests find the ad allowed.
            row.put("AllowToShow", true);
            row.save();
        }
    }
}
