// Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which no registry here serves: what
// every request reports when it fails.
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError(Throwable e);
}
