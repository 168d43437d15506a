/*
 * Builds a news home screen with a pull-to-refresh news list, a section menu in the action bar, a
 * rotating ticker of headlines marked special, a side drawer for sending news by email with picked
 * attachments, and ads whose display depends on a remote flag. When the version check passes,
 * onCreate starts three background tasks: populateListSetting fills settings for the options menu,
 * populate runs populateList, and PopulateTicker fills timysList and starts two single-thread
 * loops. populateList reads the static filter fields section, important, exclusive, counter and
 * timy. Menu choices, the load-more tap and pull-to-refresh change those fields and call populate
 * again. Gallery picks collect in files, and sendEmail attaches them.
 */
package com.belnovel.screens;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belnovel.adapters.HomeMenuAdapter;
import com.belnovel.adapters.MenuAdapter;
import com.belnovel.adapters.TickerAdapter;
import com.belnovel.customlistview.PullToRefreshListView;
import com.belnovel.engine.SyncData;
import com.belnovel.helpers.AppController;
import com.belnovel.helpers.AppDialog;
import com.belnovel.helpers.AppRater;
import com.belnovel.helpers.DatabaseUtils;
import com.belnovel.helpers.Menu;
import com.belnovel.helpers.Parser;
import com.belnovel.ldapp.R;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Most filter and ticker fields are static, so they keep their values across instances of this
 * activity; onCreate resets the filter fields before any load starts.
 */
public class HomePageActivity extends Activity {

    @Override
    protected void onStart() {
        super.onStart();

        // Get an instance of the Google Analytics tracker and report
        // start of session.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Get an instance of the Google Analytics tracker and report
        // end of session.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The ticker's rotation and refresh loops end with the screen.
        if (executorService != null)
            executorService.shutdownNow();
        // es is null unless the first ticker fetch returned entries, and executorService is null
        // unless more than one special headline was found. shutdownNow interrupts the sleeping
        // loop, which then returns.
        if (es != null)
            es.shutdownNow();
    }


    /**
     * Holds the titles of the entries marked special. The refresh loop replaces the whole list,
     * and the rotation loop and both ticker adapters read it.
     */
    private static ArrayList<String> timysList;
    private LinearLayout in_ticker;
    private LinearLayout ll_timy_news;
    private TextView tick_one;
    private TextView tick_two;
    private WebView wv_load;
    /**
     * Query arguments for the news call, kept as strings: section is a section id or "0", and
     * onOptionsItemSelected sets important to "0", "1" or "2" and exclusive to "0" or "1".
     */
    private static String section;
    private static String important;
    private static String exclusive;
    DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private ArrayList<HashMap<String, String>> settings;
    /**
     * Number of news items requested, sent as topid. It starts at 10, grows by 10 on each
     * load-more tap, and returns to 10 on refresh or on a new menu choice.
     */
    private static int counter;
    private LinearLayout ll_load_box;
    private static ListView lv_timy_news;
    private TextView txt_load;
    private LinearLayout mDrawerView;
    private LinearLayout ll_ticker_box;
    private LinearLayout ll_ticker;
    private Animation animFadeIn;
    private Animation animFadeOut;
    private Animation animSlideUp;
    private Animation animSlideDown;
    private Switch sw_notifications;
    private ImageView iv_up;
    private ImageView iv_down;
    private populateList plist;
    private populateListSetting pslist;
    private static boolean firstUse;
    /**
     * When true, populateList fetches the timy feed instead of news, and taps on list rows open
     * nothing.
     */
    private static boolean timy;
    /**
     * Set by the load-more tap. Once it is set, every later load scrolls to position counter - 10
     * when the list is long enough.
     */
    private static boolean loadMore;
    /**
     * Index of the headline the rotation loop shows. The loop thread writes it and the UI-thread
     * animation callbacks read it.
     */
    private static int counterTimyList;
    /**
     * Runs the headline rotation loop; es runs the three-minute refresh loop.
     */
    private ExecutorService executorService;
    private ExecutorService es;
    /**
     * Becomes true once settings holds the menu entries, and onPrepareOptionsMenu reads settings
     * only after that.
     */
    private Boolean settingflag;
    /**
     * Text typed in the attachment dialog, saved so that the dialog rebuilt after a gallery pick
     * shows it again.
     */
    private String msg;
    private static final int PICK_FROM_GALLERY = 101;
    /**
     * Attachments collected from gallery picks and sent as EXTRA_STREAM by sendEmail.
     */
    private ArrayList<Uri> files;
    int columnIndex;
    /**
     * The news list. onPostExecute casts it to PullToRefreshListView, so the layout must declare
     * it as that class.
     */
    private ListView list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);


        try {

            // Compares the installed versionCode with the one DatabaseUtils has stored. A stored
            // -1 skips the check. For example, stored 5 and installed 6 show the dialog.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),0);
            int version = pInfo.versionCode;

            if (DatabaseUtils.getVersion(HomePageActivity.this) != -1 && DatabaseUtils.getVersion(HomePageActivity.this) != version){

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String appPackageName = getPackageName();
                        try {
                            // The market: scheme opens the store app. When no activity handles it,
                            // ActivityNotFoundException is caught and the store web page for the
                            // same package id is opened instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                };

                AppDialog.getInstance().displayAlert(HomePageActivity.this,"New Version Found","Please Get the New Version from Play Store", AppDialog.ButtonsType.OK,listener);

            }

        }catch (Exception e){

        }


        AppRater.app_launched(this);

        // The banner ad always loads with a default request; the second ad further down depends on
        // the remote flag read by the ads task.
        AdView mAdView2 = (AdView) findViewById(R.id.adView_2);
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        mAdView2.loadAd(adRequest2);


        // Obtain the shared Tracker instance.
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getTracker(AppController.TrackerName.APP_TRACKER);


        mTracker.setScreenName("Home Page");
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);
        animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_out);
        animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);


        // Resets the static filter fields, which would otherwise keep values from an earlier
        // instance. These defaults are the same values onOptionsItemSelected sets for menu id 0.
        section = "0";
        important = "1";
        exclusive = "0";
        counter = 10;
        firstUse = false;
        timy = false;
        loadMore = false;
        settingflag = false;
        files = new ArrayList<Uri>();


        // Hides the standard home icon and title and shows the custom_actionbar layout at full
        // width in their place.
        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        mActionBar.setCustomView(mCustomView);
        mCustomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Show the custom action bar view.
        mActionBar.setDisplayShowCustomEnabled(true);

        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);

        list = (ListView) findViewById(R.id.list);

        try {

            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),0);
            int version = pInfo.versionCode;

            // This second check decides whether any data loads. On a mismatch, the store opens
            // with request code 1000, and onActivityResult finishes the activity when that request
            // returns. Otherwise the sections, the news list and the ticker are started.
            if (DatabaseUtils.getVersion(HomePageActivity.this) != -1 && DatabaseUtils.getVersion(HomePageActivity.this) != version){

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String appPackageName = getPackageName();
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)), 1000);
                        } catch (ActivityNotFoundException anfe) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)), 1000);
                        }
                    }
                };

                AppDialog.getInstance().displayAlert(HomePageActivity.this,"New Version Found","Please Get the New Version from Play Store", AppDialog.ButtonsType.OK,listener);

            }else {
                // The tasks' onPostExecute methods run on the UI thread after onCreate returns, so
                // the views looked up below are already set when they use them.
                populateListSetting();
                populate();
                new PopulateTicker().execute();
            }


        }catch (Exception e){

        }




        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerView = (LinearLayout) findViewById(R.id.drawer_view);
        mDrawerList = (ListView) findViewById(R.id.drawer_list);
        sw_notifications = (Switch) findViewById(R.id.sw_notifications);
        ll_load_box = (LinearLayout) findViewById(R.id.ll_load_more_box);
        iv_down = (ImageView) findViewById(R.id.iv_down_list);
        iv_up = (ImageView) findViewById(R.id.iv_up_list);
        ll_ticker_box = (LinearLayout) findViewById(R.id.ll_ticker_box);
        ll_ticker = (LinearLayout) findViewById(R.id.ll_ticker);
        lv_timy_news = (ListView) findViewById(R.id.lv_timy_news);
        in_ticker = (LinearLayout) findViewById(R.id.in_ticker);
        ll_timy_news = (LinearLayout) findViewById(R.id.ll_timy_news);
        tick_one = (TextView) findViewById(R.id.tic_one);
        tick_two = (TextView) findViewById(R.id.tic_two);
        txt_load = (TextView) findViewById(R.id.txt_load_more);
        // Each tap asks for 10 more items than before and reloads the whole list. For example,
        // counter goes from 10 to 20, and loadMore makes onPostExecute scroll to item 10, the
        // first new one.
        txt_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wv_load.setVisibility(View.VISIBLE);
                counter = counter + 10;
                loadMore = true;
                populate();
            }
        });
        // A WebView plays the loading GIF from the app's assets. It appears on a load-more tap and
        // is hidden when a load finishes.
        wv_load = (WebView) findViewById(R.id.wv_loading);
        wv_load.loadUrl("file:///android_asset/loading.gif");

        // The switch starts from the stored notification setting, and each change is saved at once
        // through DatabaseUtils.
        sw_notifications.setChecked(DatabaseUtils.getNotifications(HomePageActivity.this));

        sw_notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DatabaseUtils.setNotifications(HomePageActivity.this, isChecked);
            }
        });

        // Opening or closing the drawer redraws the options menu, so onPrepareOptionsMenu can hide
        // the settings item while the drawer is open.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.fake, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
        ImageView iv_menu_icon = (ImageView) findViewById(R.id.menu_icon);
        iv_menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The custom action bar icon toggles the drawer on the start edge.
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        mDrawerToggle.setDrawerIndicatorEnabled(true);

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The three drawer entries are matched by position in the click switch below: 0 offers
        // news submission, 1 opens AboutUsActivity and 2 opens the dialer.
        ArrayList<Menu> menus = new ArrayList<Menu>();

        menus.add(new Menu("أرسل صورة", R.drawable.ic_action_picture));
        menus.add(new Menu("من نحن", R.drawable.ic_action_person));
        menus.add(new Menu("إتصل بنا", R.drawable.ic_action_call));


        MenuAdapter adapter = new MenuAdapter(HomePageActivity.this, R.layout.layout_menu_item, menus);

        mDrawerList.setAdapter(adapter);


        getActionBar()
                .setHomeButtonEnabled(true);
        getActionBar()
                .setDisplayHomeAsUpEnabled(true);

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View v,
                                    int position, long id) {


                switch (position) {

                    case 0:
                        // The two choices in this list are handled by position: which 0 sends text
                        // only, and which 1 sends text with attachments.
                        ArrayList<String> items = new ArrayList<>();
                        items.add("نص");
                        items.add("نص مع صورة أو فيديو");




                        AppDialog.getInstance().displayList(HomePageActivity.this, null, items, AppDialog.Cancelable.BACK_BUTTON_AND_TOUCH, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:

                                        final EditText input = new EditText(HomePageActivity.this);



                                        AppDialog.getInstance().displayEditBox(HomePageActivity.this, "إرسال خبر", "الرجاء كتابة الخبر", input, AppDialog.ButtonsType.OkCancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:

                                                        // Text-only sending passes withPics false, so
                                                        // attachments from earlier picks are not added.
                                                        sendEmail(false, input.getText().toString());

                                                        break;


                                                    default:
                                                        break;
                                                }
                                            }

                                        });
                                        break;
                                    case 1:

                                        final EditText input2 = new EditText(HomePageActivity.this);

                                        final TextView label = new TextView(HomePageActivity.this);
                                        // With YesNoCancel buttons, the positive button sends with
                                        // attachments and the neutral button opens the gallery.
                                        // The gallery result comes back to onActivityResult, which
                                        // rebuilds this dialog.
                                        AppDialog.getInstance().displayEditBoxWithButton(HomePageActivity.this, "إرسال خبر مع صورة أو فيديو", "برجاء كتابة الخبر وتحميل الصورة", input2, label, AppDialog.ButtonsType.YesNoCancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The text is saved on every button press, including
                                                // the neutral one, so it is still there when the
                                                // dialog is rebuilt after the pick.
                                                msg = input2.getText().toString();
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:

                                                        sendEmail(true, input2.getText().toString());

                                                        break;
                                                    case DialogInterface.BUTTON_NEUTRAL:

                                                        openGallery();
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }

                                        });

                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, null);

                        break;
                    case 1:
                        startActivity(new Intent(HomePageActivity.this, AboutUsActivity.class));
                        break;
                    case 2:
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0096100000000"));
                        startActivity(intent);
                }

            }


        });

        // Starts the remote check that decides whether the second ad box is shown.
        new ads().execute();

    }

    public void openGallery() {
        Intent i = new Intent(Intent.ACTION_PICK);
        // Any type is asked for and EXTRA_MIME_TYPES narrows it to pictures and videos.
        // ACTION_GET_CONTENT then replaces the ACTION_PICK that was set first.
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.putExtra("return-data", true);
        // The chooser's result returns to onActivityResult under PICK_FROM_GALLERY.
        startActivityForResult(Intent.createChooser(i, "Complete action using"), PICK_FROM_GALLERY);
    }


    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's state after any restore has been applied.
        mDrawerToggle.syncState();
    }


    public boolean onOptionsItemSelected(MenuItem item) {


        // The drawer toggle handles the home button first; any other item is a section choice
        // whose id comes from settings.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Closes any open dialog before a new load starts.
        AppDialog.getInstance().dismiss();
        // Ids 0, -2 and -3 set the flag pairs important 1/exclusive 0, important 0/exclusive 1 and
        // important 2/exclusive 0, each with section "0" and counter 10.
        if (item.getItemId() == 0) {
            important = "1";
            exclusive = "0";
            section = "0";
            counter = 10;
            timy = false;
            populate();
        } else if (item.getItemId() == -1) {

            // Only the source changes here; counter and the other filters keep their values and
            // apply again once another entry is chosen.
            timy = true;

            populate();
        } else if (item.getItemId() == -2) {
            important = "0";
            exclusive = "1";
            section = "0";
            counter = 10;
            timy = false;
            populate();
        } else if (item.getItemId() == -3) {
            important = "2";
            exclusive = "0";
            section = "0";
            counter = 10;
            timy = false;
            populate();
        } else if (item.getItemId() == 0 || item.getItemId() >= 300) {



        } else {
            // Any other id is a section id. For example, id 5 sends sectionsid "5" with important
            // and exclusive "0" and topid "10".
            important = "0";
            exclusive = "0";
            section = String.valueOf(item.getItemId());
            counter = 10;
            timy = false;
            populate();
        }

        return false;
    }

    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        // The settings item is hidden while the drawer view is open and shown again when it
        // closes.
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerView);


        MenuItem menu0 = menu.findItem(R.id.action_settings).setVisible(!drawerOpen);


        // Section entries are added only after populateListSetting has run. Every id must parse as
        // an int or parseInt throws. The submenu is emptied and filled each time the menu is prepared.
        if (settingflag) {
            menu0.getSubMenu().clear();
            for (int i = 0; i < settings.size(); i++) {
                menu0
                        .getSubMenu()
                        .add(0, Integer.parseInt(settings.get(i).get("id")), i,
                                settings.get(i).get("section"));
            }
        }
        // Submenu order follows settings: the four fixed entries first, then the sections in the
        // order the server returned them.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    /**
     * Each call starts a new populateList; plist refers only to the newest one.
     */
    public void populate() {
        plist = new populateList();
        plist.execute();
    }

    public void populateListSetting() {
        pslist = new populateListSetting();
        pslist.execute();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1000 comes back when the store page opened by the version dialog returns, and
        // the activity then closes.
        if (requestCode == 1000) {
            finish();
        }
        // Every row the cursor returns has its DATA path added to files; a provider that gives no
        // cursor or no path has the picked Uri added as it is. Files build up across picks and are
        // never cleared in this class, so earlier attachments stay in the list.
        if (requestCode == PICK_FROM_GALLERY && resultCode == RESULT_OK) {

            //data.getData return the content URI for the selected Image
            Uri selectedImage = data.getData();
            // The picked item is queried for its MediaStore DATA column, which gives a file path
            // when the provider has one.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Get the cursor
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null)
                files.add(selectedImage);

            while (cursor != null && cursor.moveToNext()) {

                columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                String attachmentFile = cursor.getString(columnIndex);
                Log.e("Attachment Path:", String.valueOf(attachmentFile));
                files.add(attachmentFile == null ? selectedImage : Uri.parse("file://" + attachmentFile));
            }
            if (cursor != null)
                cursor.close();
            // A fresh dialog is built around the saved msg and a label listing every attachment
            // path, each followed by ";" and a line break. For example, two picks give two lines.
            final TextView label = new TextView(HomePageActivity.this);
            final EditText input2 = new EditText(HomePageActivity.this);
            input2.setText(msg);

            label.setText("");

            for (int i = 0; i < files.size(); i++) {
                label.setText(label.getText() + files.get(i).getPath() + ";\n");
            }



            // The buttons behave as in the drawer's dialog, so a neutral press can add more files,
            // which then come back here.
            AppDialog.getInstance().displayEditBoxWithButton(HomePageActivity.this, "إرسال خبر مع صورة أو فيديو", "برجاء كتابة الخبر وتحميل الصورة", input2, label, AppDialog.ButtonsType.YesNoCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    msg = input2.getText().toString();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:

                            sendEmail(true, input2.getText().toString());

                            break;
                        case DialogInterface.BUTTON_NEUTRAL:

                            openGallery();
                            break;
                        default:
                            break;
                    }
                }

            });

        }


    }

    private void sendEmail(boolean withPics, String message) {


        // SEND_MULTIPLE is required for a list of streams. setClassName sends the intent to a
        // fixed compose activity of one mail app rather than letting any app handle it.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

        emailIntent.setClassName("com.google.android.gm",
                "com.google.android.gm.ComposeActivityGmail");
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{"news@newsdesk.example"});


        emailIntent
                .putExtra(android.content.Intent.EXTRA_SUBJECT, "From Android");

        // Attachments go only when withPics is true and at least one pick was made. An empty list
        // adds no extra.
        if (withPics && !files.isEmpty())
            emailIntent.putExtra(Intent.EXTRA_STREAM, files);


        emailIntent
                .putExtra(android.content.Intent.EXTRA_TEXT, message);


        // The chooser wraps the addressed intent before starting it.
        startActivity(Intent.createChooser(emailIntent, "Sending email..."));


    }

    private class populateListSetting extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            HashMap<String, String> arguments = new HashMap<>();
            arguments.put("sectionsid", "0");
            // Asks the sections call with sectionsid "0" and parses the response under the
            // "sections" key into maps that carry id and section.
            return Parser.parse(SyncData.call("sections", arguments), "sections");
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            // Any dialog still showing is dismissed before the menu data is installed.
            AppDialog.getInstance().dismiss();
            settings = new ArrayList<HashMap<String, String>>();

            HashMap<String, String> main = new HashMap<String, String>();

            // The four fixed entries use ids 0, -1, -2 and -3, which onOptionsItemSelected
            // recognizes; the fetched sections follow with their server ids.
            main.put("id", "0");
            main.put("section", "الرئيسية");

            HashMap<String, String> main2 = new HashMap<String, String>();

            main2.put("id", "-1");
            main2.put("section", "على مدار الساعة");
            HashMap<String, String> main3 = new HashMap<String, String>();

            main3.put("id", "-2");
            main3.put("section", "خاص سيدرا نيوز");
            HashMap<String, String> main4 = new HashMap<String, String>();

            main4.put("id", "-3");
            main4.put("section", "أخبار مهمة");

            settings.add(main);
            settings.add(main2);
            settings.add(main3);
            settings.add(main4);

            settings.addAll(result);
            settingflag = true;

            // Redraws the menu so onPrepareOptionsMenu builds the submenu now that settingflag is
            // true.
            invalidateOptionsMenu();
        }
    }

    private class populateList extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            // The progress dialog shown here is dismissed at the end of onPostExecute.
            if (!firstUse)
                AppDialog.getInstance().displayProgress(HomePageActivity.this, null, "Loading");
            else
                firstUse = true;
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            ArrayList<HashMap<String, String>> list;
            // The static filter fields are read here on the background thread when the task runs,
            // so a value changed between execute and this point is the one sent. For the main
            // entry the arguments are topid "10", newsid "0", sectionsid "0", exclusive "0" and
            // important "1".
            if (!timy) {
                HashMap<String, String> arguments = new HashMap<>();
                arguments.put("topid", String.valueOf(counter));
                arguments.put("newsid", "0");
                arguments.put("sectionsid", section);
                arguments.put("exclusive", exclusive);
                arguments.put("important", important);


                list = Parser.parse(SyncData.call("news", arguments), "news");


            } else {
                // The timy feed takes no arguments, so counter and the section filters do not
                // affect it.
                list = Parser.parse(SyncData.call("timy", null), "timy");

            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

            // Hides the loading animation and the load-more box until scrolling reaches the end
            // again.
            wv_load.setVisibility(View.GONE);
            ll_load_box.setVisibility(View.GONE);


            // A new adapter replaces the list contents and returns to the top, which is why
            // loadMore scrolls afterwards.
            list.setAdapter(new HomeMenuAdapter(HomePageActivity.this,
                    R.layout.layout_news_item, result));
            ((PullToRefreshListView) list).onRefreshComplete();


            ((PullToRefreshListView) list).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh goes back to 10 items but keeps the current section and
                    // flags. The listener is set again after every load.
                    counter = 10;
                    populate();
                }
            });



            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> view, View arg1,
                                        int arg2, long arg3) {

                    // In timy mode the click is ignored. Otherwise the clicked row's ViewHolder
                    // object is passed as the NEWS extra.
                    if (!timy) {

                        Intent intent = new Intent(HomePageActivity.this,
                                NewsViewAcivity.class);


                        intent.putExtra(
                                NewsViewAcivity.NEWS, ((HomeMenuAdapter.ViewHolder) arg1.getTag()).object
                        );
                        startActivity(intent);


                    }


                }

            });




            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // The box shows only when the last item is on screen. For example, first 3
                    // plus 7 visible equals 10 total, so it shows; first 2 plus 7 gives 9, so it
                    // hides.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        ll_load_box.setVisibility(View.VISIBLE);


                    } else ll_load_box.setVisibility(View.GONE);
                }


            });

            if(loadMore){
                // For example, with counter 20 and 20 items returned, 20 > 10, so the list jumps
                // to item 10. If only 10 came back, 10 > 10 fails and the list stays at the top.
                if(list.getAdapter().getCount() > counter - 10)
                list.setSelection(counter-10);
            }
            // Closes the progress dialog shown in onPreExecute.
            AppDialog.getInstance().dismiss();
        }
    }

    private class PopulateTicker extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

            // The marq call takes no arguments; entries with special "true" become ticker
            // headlines.
            return Parser.parse(SyncData.call("marq", null), "marq");
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

            // With no entries at all, the ticker box is hidden and no loop starts.
            if (result == null || result.size() == 0)
                ll_ticker_box.setVisibility(View.GONE);
            else {


                // This is a separate single-thread loop. It sleeps 180000 ms (3 min) before each
                // refresh of the headline list, so the first refresh comes 3 min after the first
                // load. Like the first load, each refresh keeps only the entries marked "special". It
                // replaces timysList with a new list, so the rotation loop and the adapters read
                // whatever list is current at that moment. onDestroy ends the loop.
                es = Executors.newSingleThreadExecutor();
                es.submit(new Runnable() {

                    public void run() {
                        while (true) {

                            try {
                                Thread.sleep(180000);// 3 min
                            } catch (InterruptedException e) {
                                return;
                            }


                            ArrayList<HashMap<String, String>> temp = Parser.parse(SyncData.call("marq", null), "marq");
                            ArrayList<String> tempList = new ArrayList<String>();
                            for (HashMap<String, String> map : temp
                                    ) {
                                // Entries with no "title" become an empty string, so the list
                                // positions still match the special entries returned.
                                if (map.containsKey("special") && map.get("special").equals("true"))
                                    tempList.add(map.containsKey("title") ? map.get("title") : "");
                            }

                            // A fetch that gives no headline (the service unreachable, say) keeps
                            // the current list, so the rotation always has one to show.
                            if (!tempList.isEmpty())
                                timysList = tempList;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (lv_timy_news.getAdapter() != null)
                                        ((BaseAdapter) lv_timy_news.getAdapter()).notifyDataSetChanged();
                                    else
                                        lv_timy_news.setAdapter(new TickerAdapter(HomePageActivity.this,
                                                R.layout.custom_text_view_2, timysList));
                                }
                            });


                        }
                    }
                });

                // counterCheck counts the same entries added to timysList, so it equals the list
                // size after the loop.
                int counterCheck = 0;

                timysList = new ArrayList<String>();
                for (HashMap<String, String> map : result
                        ) {

                    if (map.containsKey("special") && map.get("special").equals("true")) {
                        counterCheck++;
                        timysList.add(map.containsKey("title") ? map.get("title") : "");

                    }

                }

                // When entries exist but none is special, the box is hidden.
                if (counterCheck == 0) {
                    ll_ticker_box.setVisibility(View.GONE);
                    return;
                } else {

                    // More than one headline enables the expand and collapse buttons and the
                    // rotating display; exactly one gets a fixed line instead.
                    if (timysList.size() > 1) {
                        // Expanding hides the compact ticker, lets in_ticker fill its parent and
                        // shows every headline in lv_timy_news with a slide-down. The click
                        // already runs on the UI thread, so runOnUiThread runs the block at once.
                        iv_down.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_ticker_box.setVisibility(View.GONE);
                                        in_ticker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT));
                                        lv_timy_news.setAdapter(new TickerAdapter(HomePageActivity.this,
                                                R.layout.custom_text_view_2, timysList));
                                        ll_timy_news.setVisibility(View.VISIBLE);
                                        ll_timy_news.startAnimation(animSlideDown);
                                    }
                                });
                            }
                        });

                        // Collapsing shows the compact box at once, but hides the full list and
                        // shrinks in_ticker back to wrap content only when the slide-up ends. Each
                        // tap installs a new listener, replacing the last one.
                        iv_up.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ll_ticker_box.setVisibility(View.VISIBLE);
                                ll_timy_news.startAnimation(animSlideUp);
                                animSlideUp.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        ll_timy_news.setVisibility(View.GONE);
                                        in_ticker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT));
                                    }
                                });
                            }
                        });


                        // Each tick runs on the UI thread and the loop then waits 5000 ms, so
                        // headlines rotate every 5 s. The index wraps to 0 once it reaches the
                        // list size, or wraps at once when a refresh gave a shorter list. With 3
                        // headlines the index runs 0,1,2,0. Even indexes go to tick_one and odd
                        // indexes go to tick_two. onDestroy ends the loop.
                        executorService = Executors.newSingleThreadExecutor();
                        executorService.submit(new Runnable() {

                            public void run() {
                                // Each rotation starts from the first headline.
                                counterTimyList = 0;

                                while (true) {
                                    HomePageActivity.this.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {


                                            // Both listeners are set again on every tick. The
                                            // fade-in end shows the view for the current index,
                                            // and the fade-out end hides the other one.
                                            animFadeIn
                                                    .setAnimationListener(new Animation.AnimationListener() {
                                                        public void onAnimationStart(Animation animation) {
                                                        }

                                                        public void onAnimationRepeat(Animation animation) {
                                                        }

                                                        public void onAnimationEnd(
                                                                Animation animation) {
                                                            if (counterTimyList % 2 == 0)
                                                                tick_one.setVisibility(View.VISIBLE);
                                                            else {
                                                                tick_two.setVisibility(View.VISIBLE);
                                                            }

                                                        }

                                                    });
                                            animFadeOut
                                                    .setAnimationListener(new Animation.AnimationListener() {
                                                        public void onAnimationStart(Animation animation) {
                                                        }

                                                        public void onAnimationRepeat(Animation animation) {
                                                        }

                                                        public void onAnimationEnd(
                                                                Animation animation) {
                                                            if (counterTimyList % 2 == 0)
                                                                tick_two.setVisibility(View.GONE);
                                                            else {
                                                                tick_one.setVisibility(View.GONE);
                                                            }

                                                        }

                                                    });

                                            // For example, index 2 is even: tick_one gets headline
                                            // 2 and fades in while tick_two fades out and becomes
                                            // GONE. Index 3 then swaps the roles.
                                            if (counterTimyList % 2 == 0) {
                                                String fontPath = "font/HelveticaNeueW23forSKY-Reg.ttf";
                                                // The typeface is loaded from assets again on every
                                                // tick, for whichever view is showing.
                                                Typeface type = Typeface.createFromAsset(HomePageActivity.this.getAssets(), fontPath);

                                                tick_one.setVisibility(View.VISIBLE);
                                                tick_one.setText(timysList.get(counterTimyList));
                                                tick_one.setTypeface(type);
                                                tick_one.startAnimation(animFadeIn);


                                                tick_two.startAnimation(animFadeOut);
                                            } else {
                                                String fontPath = "font/HelveticaNeueW23forSKY-Reg.ttf";
                                                Typeface type = Typeface.createFromAsset(HomePageActivity.this.getAssets(), fontPath);

                                                tick_two.setVisibility(View.VISIBLE);
                                                tick_two.setText(timysList.get(counterTimyList));
                                                tick_two.setTypeface(type);
                                                tick_two.startAnimation(animFadeIn);
                                                tick_one.startAnimation(animFadeOut);
                                            }
                                        }
                                    });

                                    try {
                                        Thread.sleep(5000);
                                    } catch (InterruptedException e) {
                                        return;
                                    }
                                    counterTimyList++;
                                    if (counterTimyList >= timysList.size())
                                        counterTimyList = 0;
                                }
                            }
                        });

                    } else if (timysList.size() == 1) {
                        // A single headline is inflated into ll_ticker and fades in once. Hiding
                        // iv_down removes the way to expand the list.
                        TextView tickerText = (TextView) HomePageActivity.this.getLayoutInflater().inflate(R.layout.custom_text_view, null);
                        tickerText.setText(timysList.get(0));
                        ll_ticker.addView(tickerText);
                        tickerText.startAnimation(animFadeIn);
                        iv_down.setVisibility(View.GONE);
                    }

                }
            }
        }


    }

    class ads extends AsyncTask<Void,Void,Void>{

        /**
         * False until the remote check succeeds, so a failed query hides the ad box.
         */
        boolean flag;

        @Override
        protected Void doInBackground(Void... params) {

            ParseQuery<ParseObject> query = new ParseQuery<>("AdsTable");
            // Reads the first row named homePage in AdsTable; flag becomes true only when that row
            // has AllowToShow set to true.
            query.whereEqualTo("AdName", "homePage");
            try {
              ParseObject object = query.getFirst();
                if(object.containsKey("AllowToShow") && object.getBoolean("AllowToShow"))
                    flag = true;

            } catch (ParseException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after the query and either loads the publisher ad and shows
            // its box, or hides the box.
            if(flag) {

                PublisherAdView mPublisherAdView;
                PublisherAdRequest adRequest;

                mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
                adRequest = new PublisherAdRequest.Builder()
                        .build();
                mPublisherAdView.loadAd(adRequest);

                findViewById(R.id.ll_ad_box).setVisibility(View.VISIBLE);
            }else findViewById(R.id.ll_ad_box).setVisibility(View.GONE);

        }
    }


}
