package com.prisalin.sdk.c2c;

/** The card-to-card SDK's view ids: the app's R.id, under the name its views import. */
public final class ResourceIds extends com.prisalin.app.android.R.id {
    private ResourceIds() {}
}
