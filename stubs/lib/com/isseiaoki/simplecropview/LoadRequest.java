// Stand-in for SimpleCropView (com.isseiaoki.simplecropview): loads an image into the crop view.
package com.isseiaoki.simplecropview;

import android.net.Uri;

import com.isseiaoki.simplecropview.callback.LoadCallback;

public class LoadRequest {
    private final CropImageView view;
    private final Uri uri;

    LoadRequest(CropImageView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    public LoadRequest initialFrameScale(float scale) {
        view.setInitialFrameScale(scale);
        return this;
    }

    /**
     * Decodes and calls back synchronously, where SimpleCropView loads in the background.
     */
    public void execute(LoadCallback callback) {
        try {
            view.setImageBitmap(view.decode(uri));
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess();
    }
}
