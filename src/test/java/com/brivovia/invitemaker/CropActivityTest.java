/*
 * Checks CropActivity with three sources: a bundled asset URL, a content URI backed by a
 * registered stream, and a content URI with nothing behind it. The first two tap done and compare
 * one pixel of the stored crop with the same asset decoded directly. The first and third also
 * check that the screen is finishing.
 */
package com.brivovia.invitemaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest extends AppScreens {

    /**
     * Builds the screen with the picture's string as the extra and runs it through setup, so
     * onCreate has already loaded the picture.
     */
    CropActivity crop(String picture) {
        return Robolectric.buildActivity(CropActivity.class,
                new Intent(app, CropActivity.class).putExtra("STRING_I_NEED", picture)).setup().get();
    }

    @Test
    public void doneCropsTheBundledPictureIntoTheApplicationAndCloses() throws Exception {
        CropActivity crop = crop("file:///android_asset/Texture/Warm/Warm_3.jpg");
        crop.findViewById(R.id.tv_done).performClick();

        Bitmap cropped = app.getBitmapResult();
        // Compares the asset's pixel at (48, 48) with the centre pixel of the default crop.
        int colour = asset("Texture/Warm/Warm_3.jpg").getPixel(48, 48);
        assertEquals(colour, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void pictureFromTheGalleryOpensThroughTheContentResolver() throws Exception {
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registers the asset's bytes under a content URI, so the activity's content-resolver
        // branch reads a real picture.
        shadowOf(app.getContentResolver()).registerInputStream(picked, app.getAssets().open("Texture/Cool/Cool_2.jpg"));
        CropActivity crop = crop(picked.toString());
        crop.findViewById(R.id.tv_done).performClick();

        Bitmap cropped = app.getBitmapResult();
        assertEquals(asset("Texture/Cool/Cool_2.jpg").getPixel(48, 48), cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2));
    }

    @Test
    public void unreadablePictureLeavesTheFrameEmptyAndDoneCloses() {
        // Nothing is registered for this URI, so no picture is decoded. Done must then store
        // nothing and still close, which relies on the result being unset at the start of the
        // test.
        CropActivity crop = crop("content://media/external/images/media/404");
        crop.findViewById(R.id.tv_done).performClick();

        assertNull(app.getBitmapResult());
        assertTrue(crop.isFinishing());
    }
}
