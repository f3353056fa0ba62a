package com.prisalin.sdk.c2c;

/** The card-to-card SDK's layouts: the app's R.layout, under the name its views import. */
public final class ResourceLayouts extends com.prisalin.app.android.R.layout {
    private ResourceLayouts() {}
}
