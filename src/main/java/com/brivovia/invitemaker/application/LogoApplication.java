/*
 * Keeps a bitmap and a numeric value on the process-wide Application object, so any component that
 * reaches it can store and read them.
 */
package com.brivovia.invitemaker.application;

import android.app.Application;
import android.graphics.Bitmap;

public class LogoApplication extends Application {
    /**
     * Starts null, so readers must handle the case where nothing was stored yet.
     */
    public Bitmap bitmapResult = null;
    public double showingPromt = 0.0;

    public double getShowingPromt() {
        return this.showingPromt;
    }

    public void setShowingPromt(double promt) {
        this.showingPromt = promt;
    }

    public Bitmap getBitmapResult() {
        return this.bitmapResult;
    }

    public void setBitmapResult(Bitmap bitmapResult) {
        this.bitmapResult = bitmapResult;
    }
}
