/*
 * Ad listener that shows a short toast when an ad is opened and ignores every other event,
 * including load failures.
 */
package com.nortevio.englishtogreek;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

/**
 * An AdListener that displays a Toast when an ad is opened.
 */
public class ToastAdListener extends AdListener {
    /**
     * Used only to show the toast.
     */
    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Each listed error code, and any other, leads to no action.
        switch (errorCode) {
            case 1:
                break;
            case 2:

                break;
            case 3:

                break;
            case 0:

                break;
        }
    }

    @Override
    public void onAdOpened() {
        Toast.makeText(mContext, "onAdOpened()", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }
}
