/*
 * Loads one picture into a crop view and, when done is tapped, stores the cropped part on the
 * application object and finishes. The extra decides the source: an asset URL opens through the
 * AssetManager, and any other string is parsed as a URI and opened through the content resolver.
 * The picture field is shared by onCreate and the click listener. A null picture means nothing was
 * decoded; then done closes the screen without storing anything.
 */
package com.brivovia.invitemaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.brivovia.invitemaker.application.LogoApplication;
import com.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture named by STRING_I_NEED (a bundled asset's file:///android_asset/ URL or a
 * content URI) in a crop frame; done hands the cropped picture to LogoApplication and closes.
 */
public class CropActivity extends AppCompatActivity {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    CropImageView cropImageView;
    Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImageView = findViewById(R.id.crop_view);
        String source = getIntent().getStringExtra("STRING_I_NEED");
        try (InputStream in = source.startsWith(ASSET_PREFIX)
                ? getAssets().open(source.substring(ASSET_PREFIX.length()))
                : getContentResolver().openInputStream(Uri.parse(source))) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            // an unreadable picture leaves the frame empty
            Log.d("pesan", "gambar=" + source, e);
        }
        // A failed read or a failed decode both leave picture null, and the crop view then keeps
        // no image.
        if (picture != null) {
            cropImageView.setImageBitmap(picture);
        }
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no picture, the application's earlier result is left untouched; the screen
                // still closes either way.
                if (picture != null) {
                    ((LogoApplication) getApplication()).setBitmapResult(cropImageView.getCroppedImage());
                }
                finish();
            }
        });
    }
}
