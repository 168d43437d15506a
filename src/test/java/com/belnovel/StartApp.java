/*
 * Drives the app end to end under Robolectric. It resolves and starts the launcher activity, then
 * waits on the main looper until the home list and the ticker are filled and every visible row's
 * icon is decoded. After idling a little longer, it prints the ticker text, each item's date and
 * title, and whether the ad box is visible. Finally it renders the window into a bitmap and saves
 * it as a PNG under target.
 */
package com.belnovel;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovel.ldapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

/**
 * The start (README): opens the launcher activity that the manifest names, as a phone does, lets the
 * app's own tasks and image loads finish, prints what the home screen shows and writes a screenshot.
 * Robolectric is the host; the Application is the manifest's (with the host's permission grant,
 * helpers/TestAppController). Left out of the normal test run (pom.xml).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names no launcher activity", launcher);
        // The class name comes from the manifest's launcher entry rather than being fixed in the
        // test, so the test follows whichever activity the manifest declares.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        final ListView list = (ListView) activity.findViewById(R.id.list);
        final TextView ticker = (TextView) activity.findViewById(R.id.tic_one);
        // First the data: the adapter exists and has rows, and the ticker shows text.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && ticker.getText().length() > 0);
        // Then the images: every row that is laid out has a decoded icon.
        await(() -> list.getChildCount() > 0 && iconsLoaded(list));
        // Twenty more 100 ms steps, two seconds of looper time, give any remaining loads and
        // layout passes time to settle before printing and drawing.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        System.out.println("Home screen (" + launcherClass.getName() + "):");
        System.out.println("Ticker: " + ticker.getText());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> item = (HashMap<String, String>) list.getAdapter().getItem(i);
            System.out.println("  " + item.get("nowdate") + "  " + item.get("title"));
        }
        System.out.println("Ad box shown: " + (activity.findViewById(R.id.ll_ad_box).getVisibility() == View.VISIBLE));

        View root = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor view paints the whole window. The NATIVE graphics mode set on the
        // class is what yields real pixels.
        root.draw(new Canvas(screenshot));
        File file = new File("target/home-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    static boolean iconsLoaded(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.iv_icon);
            // An icon counts as loaded only when its drawable is a BitmapDrawable holding a
            // bitmap. An empty or other kind of drawable returns false.
            if (!(icon.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) icon.getDrawable()).getBitmap() == null) {
                return false;
            }
        }
        return true;
    }
}
