// Stand-in for SimpleCropView (com.isseiaoki.simplecropview): writes a bitmap to a uri in the
// view's compress format and quality.
package com.isseiaoki.simplecropview;

import android.graphics.Bitmap;
import android.net.Uri;

import com.isseiaoki.simplecropview.callback.SaveCallback;

public class SaveRequest {
    private final CropImageView view;
    private final Bitmap bitmap;

    SaveRequest(CropImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    public void execute(Uri saveUri, SaveCallback callback) {
        try {
            view.write(bitmap, saveUri);
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(saveUri);
    }
}
