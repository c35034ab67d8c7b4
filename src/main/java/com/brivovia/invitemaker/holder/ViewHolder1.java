/*
 * Caches the image and lock-icon views of one RecyclerView row so an adapter can bind them without
 * repeated lookups.
 */
package com.brivovia.invitemaker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brivovia.invitemaker.R;

public class ViewHolder1 extends RecyclerView.ViewHolder {
    public ImageView image;
    public ImageView lock;

    public ViewHolder1(View v) {
        super(v);
        // Either lookup yields null if the row layout lacks that id.
        image = v.findViewById(R.id.image);
        lock = v.findViewById(R.id.iv_lock);
    }
}
