/*
 * Wraps exactly one screen identity, chosen by the constructor: an Activity, a Fragment or a
 * custom name. resolveItem probes them in the order activity, fragment, custom, and title, screen
 * type, equality, hash and text are all built on it. Activities and fragments are held weakly.
 * Once collected, the union resolves to null, giving an empty title, the Activity type, and
 * equality with any other cleared union.
 */
package sdk.main.core

import android.app.Activity
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

internal class ScreenUnion {
    private var activityRef: WeakReference<Activity>? = null
    private var fragmentRef: WeakReference<Fragment>? = null
    private var customScreen: String? = null

    /**
     * Leaves all three slots null. It is callable only from inside the class.
     */
    private constructor() {
    }

    constructor(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    constructor(fragment: Fragment) {
        fragmentRef = WeakReference(fragment)
    }

    constructor(customScreen: String) {
        this.customScreen = customScreen
    }

    /**
     * A null from onActivity or onFragment falls through to the next slot. The custom result is
     * returned as is, even when null.
     */
    private fun <T> resolveItem(
        onActivity: (Activity) -> T?,
        onFragment: (Fragment) -> T?,
        onCustom: (String) -> T?,
    ): T? {
        activityRef?.get()?.let { activity ->
            onActivity(activity)?.let { return it }
        }
        fragmentRef?.get()?.let { fragment ->
            onFragment(fragment)?.let { return it }
        }
        customScreen?.let { screen ->
            return onCustom(screen)
        }
        return null
    }

    private val isTrackingEnabled: Boolean
        get() = SdkCore.instance()?.remoteConfig?.isTrackingEnabled ?: false

    /**
     * Equality and hashing use this value, so two unions are equal when their wrapped objects or
     * custom names are equal.
     */
    val filledItem: Any?
        get() = resolveItem<Any>({ it }, { it }, { it })

    /**
     * With tracking enabled, gives the simple class name such as "MainActivity", otherwise the
     * qualified name such as "a.b.MainActivity". Missing remote config counts as disabled.
     */
    val screenTitle: String
        get() = resolveItem<String>(
            { activity ->
                if (isTrackingEnabled) {
                    activity::class.java.simpleName
                } else {
                    activity::class.java.name
                }
            },
            { fragment ->
                if (isTrackingEnabled) {
                    fragment::class.java.simpleName
                } else {
                    fragment::class.java.name
                }
            },
            { it },
        ) ?: ""

    override fun equals(other: Any?): Boolean {
        if (other is ScreenUnion) {
            return this.filledItem == other.filledItem
        }
        return false
    }

    /**
     * A cleared union reports Activity.
     */
    val trackingScreenType: TrackingScreenType
        get() = resolveItem(
            onActivity = { _ -> TrackingScreenType.Activity },
            onFragment = { _ -> TrackingScreenType.Fragment },
            onCustom = { _ -> TrackingScreenType.NamedScreen },
        ) ?: TrackingScreenType.Activity

    /**
     * Uses the same filledItem as equals, so equal unions hash alike, and cleared unions hash to
     * 0.
     */
    override fun hashCode(): Int {
        return this.filledItem?.hashCode() ?: 0
    }

    override fun toString(): String {
        return buildString {
            append("ScreenUnion{")
            // A cleared union appends null, which prints as "ScreenUnion{null}".
            append(
                resolveItem(
                    onActivity = { "Activity=$it" },
                    onFragment = { "Fragment=$it" },
                    onCustom = { "CustomScreen=$it" },
                ),
            )
            append('}')
        }
    }
}
