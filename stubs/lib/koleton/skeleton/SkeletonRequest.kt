// Stand-in for Koleton (koleton), the skeleton loading library no registry here serves: what a
// skeleton looks like and which view it covers.
package koleton.skeleton

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

sealed class SkeletonRequest(
    val target: View?,
    val color: Int,
    val cornerRadius: Float,
    val shimmer: Boolean
) {
    abstract class Builder<B : Builder<B>>(protected val context: Context) {
        protected var target: View? = null
        protected var color: Int = 0xFFE0E0E0.toInt()
        protected var cornerRadius: Float = 0f
        protected var shimmer: Boolean = true

        @Suppress("UNCHECKED_CAST")
        private fun self(block: () -> Unit): B = (this as B).also { block() }

        open fun target(view: View): B = self { target = view }

        fun color(@ColorRes colorRes: Int): B = self { color = ContextCompat.getColor(context, colorRes) }

        fun cornerRadius(radius: Float): B = self { cornerRadius = radius }

        fun shimmer(enabled: Boolean): B = self { shimmer = enabled }
    }
}

/** A skeleton over a view's visible leaf views. */
class ViewSkeleton private constructor(builder: Builder) :
    SkeletonRequest(builder.targetView, builder.colorValue, builder.radius, builder.shimmerOn) {
    class Builder(context: Context) : SkeletonRequest.Builder<Builder>(context) {
        internal val targetView get() = target
        internal val colorValue get() = color
        internal val radius get() = cornerRadius
        internal val shimmerOn get() = shimmer

        fun build() = ViewSkeleton(this)
    }
}

/** A skeleton list: itemCount rows of itemLayout, each covered, in place of the list's adapter. */
class RecyclerViewSkeleton private constructor(builder: Builder) :
    SkeletonRequest(builder.targetView, builder.colorValue, builder.radius, builder.shimmerOn) {
    val itemLayout: Int = builder.itemLayout
    val itemCount: Int = builder.count

    class Builder(context: Context, internal val itemLayout: Int) : SkeletonRequest.Builder<Builder>(context) {
        internal var count = 3
        internal val targetView get() = target
        internal val colorValue get() = color
        internal val radius get() = cornerRadius
        internal val shimmerOn get() = shimmer

        fun itemCount(count: Int): Builder = apply { this.count = count }

        fun build() = RecyclerViewSkeleton(this)
    }
}
