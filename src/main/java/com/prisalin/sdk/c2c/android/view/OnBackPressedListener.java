package com.prisalin.sdk.c2c.android.view;

/** A back press that PaymentActivity hands to its screen. */
public interface OnBackPressedListener {
    void onBackPressed();
}
