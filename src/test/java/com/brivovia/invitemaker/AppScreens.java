/*
 * Gives the Robolectric screen tests a common setup and shared helpers. Before each test, it
 * resets the static purchase flags, the activities' active flags, the PlayStore fake and a system
 * property, because static state survives from test to test in the same JVM. The helpers start
 * screens, lay out grid tiles so they exist, tap a tile's centre, and read the next started intent
 * while skipping permission requests. They also wait on the main looper while the billing helper's
 * thread works.
 */
package com.brivovia.invitemaker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.vending.billing.PlayStore;
import com.brivovia.invitemaker.application.LogoApplication;
import com.brivovia.invitemaker.iap.iapvar;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: a fresh process-wide state, the launcher start, a finger's tap on a
 * grid tile, and a wait for the billing helper's background query.
 */
abstract class AppScreens {
    /**
     * The system property cleared before each test, so no value from an earlier test carries over.
     */
    static final String PROMPT_VALUE = "remoteconfig.ReviewPrompt_HomeScreen";

    LogoApplication app;

    @Before
    public void freshProcess() {
        app = (LogoApplication) RuntimeEnvironment.getApplication();
        iapvar.allproduct_v1 = iapvar.bacground_v1 = iapvar.filter_v1 = iapvar.font_v1 = false;
        iapvar.overlay_v1 = iapvar.sticker_v1 = iapvar.watermark_v1 = false;
        MainActivity.active = Main2Activity.active = SalesActivity.active = false;
        PlayStore.reset();
        System.clearProperty(PROMPT_VALUE);
    }

    void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    MainActivity launch() {
        // The launcher intent comes from the package manager, so MainActivity starts as the home
        // screen would start it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Main2Activity as a tap on the folder's tile opens it. */
    Main2Activity openFolder(String name) {
        grantPermissions();
        // The folder name is appended to "Texture/"; for example, "Warm" gives "Texture/Warm".
        Intent intent = new Intent(app, Main2Activity.class).putExtra("STRING_I_NEED", "Texture/" + name);
        return Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
    }

    static RecyclerView grid(Activity screen) {
        return screen.findViewById(R.id.recycler_custom);
    }

    static int columns(RecyclerView grid) {
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    /** The tile at that position, scrolled into view and laid out. */
    static View tile(RecyclerView grid, int position) {
        // findViewByPosition returns null for positions off screen, so the grid is scrolled and
        // then measured and laid out at its current size to create the tile's view.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        return grid.getLayoutManager().findViewByPosition(position);
    }

    /** A finger's tap, down and up, on the middle of the tile. */
    static void tap(RecyclerView grid, int position) {
        View tile = tile(grid, position);
        // The centre is taken in the grid's coordinates; for example, a tile at x 0 with width 200
        // gives x 100.
        float x = tile.getX() + tile.getWidth() / 2f, y = tile.getY() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down and up are 50 ms apart, well inside the long-press timeout, so the
        // GestureDetector sees a tap and RecyclerItemClickListener reports onItemClick on the up.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs whatever the click posted to the main looper, such as starting the next
        // screen.
        shadowOf(getMainLooper()).idle();
    }

    /** The next screen started for a result, past the system's permission prompts. */
    static ShadowActivity.IntentForResult nextForResult(Activity screen) {
        // Permission-request intents are discarded. The method returns null once nothing else was
        // started.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(screen).getNextStartedActivityForResult();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction()));
        return next;
    }

    /** The next screen started, past the system's permission prompts. */
    static Intent nextScreen(Activity screen) {
        Intent next;
        do {
            next = shadowOf(screen).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    static int lockVisibility(RecyclerView grid, int position) {
        return tile(grid, position).findViewById(R.id.iv_lock).getVisibility();
    }

    static Bitmap picture(RecyclerView grid, int position) {
        // This assumes the tile's drawable is a BitmapDrawable and throws ClassCastException
        // otherwise.
        return ((BitmapDrawable) ((ImageView) tile(grid, position).findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    Bitmap asset(String path) throws IOException {
        try (InputStream in = app.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Runs the main looper until the condition holds, while the billing helper's thread works. */
    static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The wait is bounded at 500 rounds of 10 ms, about 5 s, and then fails through the
        // assertion.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("waited 5 s", condition.getAsBoolean());
    }

    static boolean bannerShown(Activity screen) {
        // The banner counts as shown when the ad container has any child at all.
        return ((android.view.ViewGroup) screen.findViewById(R.id.adView)).getChildCount() > 0;
    }
}
