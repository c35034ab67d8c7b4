/*
 * Binds a mixed list of header strings, folder items and picture items to grid rows, choosing the
 * view type by each element's class. Headers get their own layout, while folders and pictures
 * share one. Every bind decodes the row's image from the assets. A picture row shows a lock
 * depending on its position and a static purchase flag read at bind time.
 */
package com.brivovia.invitemaker.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovia.invitemaker.R;
import com.brivovia.invitemaker.holder.ViewHolder1;
import com.brivovia.invitemaker.iap.iapvar;
import com.brivovia.invitemaker.model.ImageItem;
import com.brivovia.invitemaker.model.ImageItem2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows the list the screens build: the header String (view type 1), folders (ImageItem2, type 2)
 * and pictures (ImageItem, type 0), each picture drawn from the assets.
 */
public class ComplexRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder1> {
    /**
     * These view-type codes are what getItemViewType returns and what onCreateViewHolder switches
     * on.
     */
    private static final int IMAGE = 0, HEADER = 1, FOLDER = 2;

    private Context context;
    private ArrayList<Object> items;

    public ComplexRecyclerViewAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof String) {
            return HEADER;
        }
        // Any element that is neither a String nor an ImageItem2 is treated as a picture.
        return item instanceof ImageItem2 ? FOLDER : IMAGE;
    }

    @Override
    public ViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only HEADER gets its own layout; FOLDER and IMAGE both inflate item_image, so their
        // holders can be reused for each other.
        int layout = viewType == HEADER ? R.layout.item_header : R.layout.item_image;
        return new ViewHolder1(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder1 holder, int position) {
        // Header strings fall through both branches, so their rows bind nothing.
        Object item = items.get(position);
        // Folders never show the lock. For pictures, the position counts every row, header
        // included, so with one header at 0 the first locked picture is the sixth (position 6).
        if (item instanceof ImageItem2) {
            showAsset(holder, ((ImageItem2) item).getImage());
            holder.lock.setVisibility(View.GONE);
        } else if (item instanceof ImageItem) {
            showAsset(holder, ((ImageItem) item).getImage());
            // pictures from position 6 on are locked until the background pack is bought
            holder.lock.setVisibility(position >= 6 && !iapvar.bacground_v1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A missing asset clears the image, so a recycled holder doesn't keep the previous row's
     * picture. A decode that returns null clears it the same way.
     */
    private void showAsset(ViewHolder1 holder, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            holder.image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            holder.image.setImageDrawable(null);
        }
    }
}
