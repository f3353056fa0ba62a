// Stand-in for SimpleCropView (com.isseiaoki.simplecropview): crops the image under the frame,
// optionally scaled to an output size.
package com.isseiaoki.simplecropview;

import android.graphics.Bitmap;
import android.net.Uri;

import com.isseiaoki.simplecropview.callback.CropCallback;

public class CropRequest {
    private final CropImageView view;
    private final Uri sourceUri;
    private int outputWidth;
    private int outputHeight;

    CropRequest(CropImageView view, Uri sourceUri) {
        this.view = view;
        this.sourceUri = sourceUri;
    }

    public CropRequest outputWidth(int width) {
        outputWidth = width;
        return this;
    }

    public CropRequest outputHeight(int height) {
        outputHeight = height;
        return this;
    }

    /**
     * Crops and calls back in the calling thread before returning, where SimpleCropView crops in
     * the background.
     */
    public void execute(CropCallback callback) {
        Bitmap cropped;
        try {
            cropped = view.cropBitmap(sourceUri, outputWidth, outputHeight);
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(cropped);
    }
}
