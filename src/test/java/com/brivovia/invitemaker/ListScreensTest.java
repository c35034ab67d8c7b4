/*
 * Robolectric tests that drive the folder list, the picture list, the review prompt, the hand-off
 * to sales, the gallery pick, permission requests, the remote prompt value, purchase restore and
 * the file provider. They go through AppScreens helpers and check the grid's columns and item
 * count, lock overlays and the next intent started. The tests write shared static state: iapvar
 * flags, the PlayStore purchase and price lists, system properties and the "com.brivovia.invite"
 * preferences. One test sets bacground_v1 to true and another expects it false, so each test needs
 * that state to start clean.
 */
package com.brivovia.invitemaker;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.vending.billing.PlayStore;
import com.brivovia.invitemaker.iap.iapvar;
import com.brivovia.invitemaker.provider.GenericFileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends AppScreens {

    @Test
    public void launcherListsEachFolderWithItsThumbnail() throws Exception {
        RecyclerView grid = grid(launch());

        // The folder list has 2 columns and 3 entries: a header at position 0 (view type 1) and a
        // folder at position 2 (view type 2).
        assertEquals(2, columns(grid));
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getAdapter().getItemViewType(0));
        assertEquals(2, grid.getAdapter().getItemViewType(2));
        // sameAs compares pixels, so the tile must show the asset image itself.
        assertTrue(picture(grid, 2).sameAs(asset("Texture/Warm/Warm_0.jpg")));
    }

    @Test
    public void folderTapOpensItsPicturesLockedFromPosition6() throws Exception {
        // Without the grants, a tap only asks for permissions again and opens nothing, as
        // permissionsAreAskedAtStartAndAgainOnATapWithoutThem shows.
        grantPermissions();
        MainActivity main = launch();
        tap(grid(main), 2);

        Intent opened = nextScreen(main);
        assertEquals(Main2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Texture/Warm", opened.getStringExtra("STRING_I_NEED"));
        RecyclerView grid = grid(Robolectric.buildActivity(Main2Activity.class, opened).setup().get());
        assertEquals(3, columns(grid));
        assertEquals(15, grid.getAdapter().getItemCount());
        // Position 0 is the header, so picture n sits at position n + 1: position 1 shows Warm_0,
        // and the 15 entries are the header and 14 pictures.
        assertTrue(picture(grid, 1).sameAs(asset("Texture/Warm/Warm_0.jpg")));
        // Positions up to 5 are free and the lock overlay starts at 6, which shows Warm_5.
        assertEquals(View.GONE, lockVisibility(grid, 5));
        assertEquals(View.VISIBLE, lockVisibility(grid, 6));
    }

    @Test
    public void freePictureOpensInTheCropScreen() {
        Main2Activity pictures = openFolder("Warm");
        tap(grid(pictures), 1);

        Intent crop = nextScreen(pictures);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("file:///android_asset/Texture/Warm/Warm_0.jpg", crop.getStringExtra("STRING_I_NEED"));
    }

    @Test
    public void reviewPromptCancelledThenAcceptedUnlocksPositions6To11() {
        // Publishes 1 as the remote prompt value before launch; the test expects that value to
        // make locked positions offer the review dialog.
        System.setProperty(PROMPT_VALUE, "1");
        Main2Activity pictures = openFolder("Warm");
        RecyclerView grid = grid(pictures);

        tap(grid, 7);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancelling the dialog dismisses it and starts nothing.
        assertNull(nextScreen(pictures));

        tap(grid, 7);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=com.brivovia.invitemaker", nextScreen(pictures).getDataString());
        SharedPreferences prefs = app.getSharedPreferences("com.brivovia.invite", 0);
        // Accepting opens the market listing and stores 1 under the prompt key.
        assertEquals(1, prefs.getInt("com.brivovia.invite.prompt", 0));

        // Position 11 now opens the crop screen directly; position 12 still leads to sales, as the
        // next purchase test shows, so the prompt frees positions 6 to 11 only.
        tap(grid, 11);
        assertEquals(CropActivity.class.getName(), nextScreen(pictures).getComponent().getClassName());
    }

    @Test
    public void storeListingOpensOnTheWebWhenNoAppTakesTheMarketAddress() {
        System.setProperty(PROMPT_VALUE, "1");
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brivovia.invitemaker"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, starting an intent that nothing resolves throws. Only the
        // https listing has a resolver, the browser added above, so the app has to fall back from
        // the market address to the web address.
        shadowOf(app).checkActivities(true);
        Main2Activity pictures = openFolder("Warm");

        tap(grid(pictures), 6);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(web.getData(), nextScreen(pictures).getData());
    }

    @Test
    public void lockedPictureOpensSalesAndAPurchaseUnlocksTheList() {
        Main2Activity pictures = openFolder("Warm");
        RecyclerView grid = grid(pictures);
        tap(grid, 12);

        ShadowActivity.IntentForResult sale = nextForResult(pictures);
        assertEquals(SalesActivity.class.getName(), sale.intent.getComponent().getClassName());
        assertEquals(10001, sale.requestCode);
        // Request code 10001 and kind 6 are what SalesActivity expects; kind 6 is the backgrounds
        // pack in SalesActivityTest.
        assertEquals(6, sale.intent.getIntExtra("INT_I_NEED", -1));
        // The flag is set by hand because no store purchase runs here, and receiving RESULT_OK
        // must then redraw the grid so position 6 loses its lock.
        iapvar.bacground_v1 = true;
        shadowOf(pictures).receiveResult(sale.intent, SalesActivity.RESULT_OK, new Intent());
        assertEquals(View.GONE, lockVisibility(grid, 6));
    }

    @Test
    public void galleryAsksForPermissionsThenOpensThePickedPictureInTheCropScreen() {
        MainActivity main = launch();
        View gallery = main.findViewById(R.id.iv_gallery);
        gallery.performClick();
        // Without permissions the gallery button starts nothing.
        assertNull(nextForResult(main));

        grantPermissions();
        gallery.performClick();
        ShadowActivity.IntentForResult chooser = nextForResult(main);
        assertEquals(11, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, nextScreen(main).getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(main).receiveResult(chooser.intent, MainActivity.RESULT_CANCELED, null);
        // A cancelled pick must start no crop screen.
        assertNull(nextScreen(main));

        shadowOf(main).receiveResult(chooser.intent, MainActivity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = nextScreen(main);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("content://media/external/images/media/7", crop.getStringExtra("STRING_I_NEED"));
    }

    @Test
    public void permissionsAreAskedAtStartAndAgainOnATapWithoutThem() {
        MainActivity main = launch();
        ShadowActivity.PermissionsRequest atStart = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                atStart.requestedPermissions);

        tap(grid(main), 1);
        // A tap without grants makes a new request object, so assertNotSame shows the app asked
        // again.
        assertNotSame(atStart, shadowOf(main).getLastRequestedPermission());
        assertNull(nextScreen(main));

        Main2Activity pictures = Robolectric.buildActivity(Main2Activity.class,
                new Intent(app, Main2Activity.class).putExtra("STRING_I_NEED", "Texture/Warm")).setup().get();
        // The pictures screen asks for storage alone, not for the camera.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(pictures).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void remotePromptValueIsCopiedUntilThePromptWasAccepted() {
        System.setProperty(PROMPT_VALUE, "1");
        SharedPreferences prefs = app.getSharedPreferences("com.brivovia.invite", 0);
        prefs.edit().putInt("com.brivovia.invite.prompt", 1).commit();
        launch();
        shadowOf(getMainLooper()).idle();
        // A stored prompt value of 1 means the prompt was already accepted, so the remote 1 is not
        // copied and getShowingPromt stays 0; idling lets the posted remote-config work finish
        // first.
        assertEquals(0.0, app.getShowingPromt(), 0);

        prefs.edit().putInt("com.brivovia.invite.prompt", 0).commit();
        launch();
        shadowOf(getMainLooper()).idle();
        // With the stored value back at 0, the remote value 1 is copied.
        assertEquals(1.0, app.getShowingPromt(), 0);
    }

    @Test
    public void startRestoresOnlyVerifiedPurchasesThenLoadsTheBannerAndRedraws() throws Exception {
        // The owned purchase carries a signature the test expects to fail verification, so
        // bacground_v1 must stay false after the restore.
        PlayStore.own("{\"productId\":\"" + iapvar.BACKGROUND_SKU + "\",\"purchaseToken\":\"t1\"}", "c2lnbmF0dXJl");
        MainActivity main = launch();
        idleUntil(() -> bannerShown(main));
        assertFalse(iapvar.bacground_v1);

        grantPermissions();
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class,
                new Intent(app, Main2Activity.class).putExtra("STRING_I_NEED", "Texture/Warm")).create();
        final boolean[] redrawn = {false};
        // The observer is registered after create but before start, so it sees notifications that
        // start, resume and the restore send to the adapter.
        grid(controller.get()).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        Main2Activity pictures = controller.start().resume().visible().get();
        idleUntil(() -> bannerShown(pictures));
        assertTrue(redrawn[0]);
        assertFalse(iapvar.bacground_v1);
    }

    @Test
    public void headerTapListsTheFoldersAndAFolderTapListsItsPictures() {
        Main2Activity pictures = openFolder("Warm");
        RecyclerView grid = grid(pictures);

        // Tapping the header turns the same grid into the folder list: 2 columns, 3 entries.
        tap(grid, 0);
        assertEquals(2, columns(grid));
        assertEquals(3, grid.getAdapter().getItemCount());
        tap(grid, 1);
        assertEquals(3, columns(grid));
        // Position 1 of the folder list is Cool: its list has the header and 4 pictures in 3
        // columns.
        assertEquals(5, grid.getAdapter().getItemCount());
        tap(grid, 1);
        assertEquals("file:///android_asset/Texture/Cool/Cool_0.jpg",
                nextScreen(pictures).getStringExtra("STRING_I_NEED"));
    }

    @Test
    public void recreatedPicturesScreenKeepsItsFolder() {
        grantPermissions();
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class,
                new Intent(app, Main2Activity.class).putExtra("STRING_I_NEED", "Texture/Warm")).setup();
        controller.recreate();

        // After recreate the screen still lists the 15 Warm entries, so the folder survives the
        // rebuild.
        assertEquals(15, grid(controller.get()).getAdapter().getItemCount());
    }

    @Test
    public void fileProviderGivesTheAppsFilesAContentUri() {
        String authority = "com.brivovia.invitemaker.provider";
        assertEquals(GenericFileProvider.class.getName(),
                app.getPackageManager().resolveContentProvider(authority, 0).name);
        File file = new File(Environment.getExternalStorageDirectory(), "invite.jpg");

        // The file sits at the root of external storage, so its URI gets the external_files path
        // name under the provider's authority.
        assertEquals("content://com.brivovia.invitemaker.provider/external_files/invite.jpg",
                FileProvider.getUriForFile(app, authority, file).toString());
    }
}
