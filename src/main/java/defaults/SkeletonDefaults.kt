package defaults

import com.prisalin.app.android.R

/** What a list's skeleton takes when its binding gives no value. */
object SkeletonDefaults {
    /** The skeleton's colour resource. */
    val shimmerColor: Int = R.color.shimmer
}
