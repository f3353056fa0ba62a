// Stand-in for SimpleCropView (com.isseiaoki.simplecropview): the image to crop has loaded.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
