/*
 * Keeps a weak reference to the Fragment whose lifecycle it observes, setting it in onCreate and
 * clearing it in onDestroy. It also prints each File pushed through its subject.
 */
package com.prisalin.app.android.ui.setting

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.lang.ref.WeakReference

class ImageResultHandler(context: Context) : DefaultLifecycleObserver {
    private val fileSubject = PublishSubject.create<File>()

    init {
        fileSubject.subscribe { println("new file $it finally") }
    }

    lateinit var fragment: WeakReference<Fragment>
    override fun onCreate(owner: LifecycleOwner) {
        // Owners that are not Fragments return early and leave the fragment property
        // uninitialized.
        owner as? Fragment ?: return
        fragment = WeakReference<Fragment>(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The isInitialized check prevents an exception when onCreate never assigned the
        // reference.
        if (::fragment.isInitialized) fragment.clear()
    }
}
