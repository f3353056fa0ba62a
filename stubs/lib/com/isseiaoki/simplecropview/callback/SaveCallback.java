// Stand-in for SimpleCropView (com.isseiaoki.simplecropview): where the bitmap was saved.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
