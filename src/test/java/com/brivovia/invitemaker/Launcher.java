/*
 * Starts MainActivity under Robolectric with the package's launch intent and lets the main looper
 * drain. It then prints one summary line and one line per entry of the activity's private
 * customList. The summary joins the title, class name, item count, the grid's span count and
 * LogoApplication.getShowingPromt. Each ImageItem2 entry prints its title and image path, plus the
 * size and centre colour of the bitmap its bound tile shows; any other entry prints through its
 * toString.
 */
package com.brivovia.invitemaker;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.brivovia.invitemaker.application.LogoApplication;
import com.brivovia.invitemaker.model.ImageItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as the launcher intent would and prints what its first screen
 * lists. Run: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the first argument, so the launch intent only sets what
        // getIntent returns; setup() takes the activity through create, start, resume and visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs work that was posted to the main looper during setup, so it has finished before the
        // grid and list are read.
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.recycler_custom);
        // Reflection throws NoSuchFieldException if the field is renamed, and the cast below
        // assumes it holds a List.
        Field field = MainActivity.class.getDeclaredField("customList");
        field.setAccessible(true);
        List<?> items = (List<?>) field.get(main);
        System.out.println(main.getTitle() + ": " + main.getLocalClassName() + " lists " + items.size()
                + " items in " + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns"
                + " (ReviewPrompt_HomeScreen " + ((LogoApplication) app).getShowingPromt() + ")");
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof ImageItem2) {
                ImageItem2 folder = (ImageItem2) item;
                // Gives null for positions that have no laid-out view holder, such as tiles past
                // the visible area, so those lines carry no pixel details.
                RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(i);
                ImageView image = tile == null ? null : tile.itemView.findViewById(R.id.image);
                Bitmap thumb = image == null || image.getDrawable() == null ? null
                        : ((BitmapDrawable) image.getDrawable()).getBitmap();
                // Masking with 0xFFFFFF drops the alpha byte, so an opaque centre pixel 0xFF336699
                // prints as #336699.
                System.out.println(i + ": folder " + folder.getTitle() + ", thumbnail " + folder.getImage()
                        + (thumb == null ? "" : String.format(" (%dx%d, #%06X)", thumb.getWidth(), thumb.getHeight(),
                        thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2) & 0xFFFFFF)));
            } else {
                System.out.println(i + ": header " + item);
            }
        }
    }
}
