/*
 * An ImageView whose height follows its width, so it fills grid cells as squares; the three
 * constructors pass straight through so it can be built in code or inflated from XML.
 */
package com.brivovia.invitemaker.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GridViewItem2 extends ImageView {
    public GridViewItem2(Context context) {
        super(context);
    }

    public GridViewItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewItem2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measures with the width spec for both dimensions, keeping the item square
    @Override
    public void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        // The incoming height spec is ignored entirely, so an exact 120px width also yields an
        // exact 120px height.
        super.onMeasure(wMeasureSpec, wMeasureSpec);
    }
}
