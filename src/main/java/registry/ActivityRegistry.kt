package registry

import android.app.Activity
import java.lang.ref.WeakReference

/** The activity now showing (ActivityMain registers itself when it is created), held weakly. */
object ActivityRegistry {
    private var current: WeakReference<Activity>? = null

    fun register(activity: Activity) {
        current = WeakReference(activity)
    }
}
