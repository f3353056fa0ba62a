// Stand-in for Koleton (koleton), the skeleton loading library no registry here serves: shows a
// skeleton (rounded boxes in the skeleton colour over each visible leaf view, pulsing when
// shimmer is on) over a view, or skeleton rows in place of a RecyclerView's adapter, until
// hidden.
package koleton

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import koleton.skeleton.RecyclerViewSkeleton
import koleton.skeleton.SkeletonRequest
import java.util.WeakHashMap

object Koleton {
    private val loader by lazy { SkeletonLoader() }

    /**
     * This stub ignores the context and always hands out the same loader, whereas Koleton uses the
     * context to build its loader.
     */
    fun skeletonLoader(context: Context): SkeletonLoader = loader
}

class SkeletonLoader internal constructor() {
    private class Shown(val hide: () -> Unit)

    private val shown = WeakHashMap<View, Shown>()

    fun load(request: SkeletonRequest) {
        val target = request.target ?: return
        hide(target)
        shown[target] = if (request is RecyclerViewSkeleton && target is RecyclerView) {
            val original = target.adapter
            target.adapter = SkeletonAdapter(request)
            Shown { target.adapter = original }
        } else {
            val cover = cover(target, request)
            Shown { cover() }
        }
    }

    fun hide(view: View) {
        shown.remove(view)?.hide?.invoke()
    }

    private class SkeletonAdapter(private val request: RecyclerViewSkeleton) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = request.itemCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LayoutInflater.from(parent.context).inflate(request.itemLayout, parent, false)
            cover(row, request)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }

    private companion object {
        /** Puts the skeleton on the view's overlay; returns what takes it off again. */
        fun cover(view: View, request: SkeletonRequest): () -> Unit {
            val drawable = SkeletonDrawable(view, request)
            val resize = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                drawable.setBounds(0, 0, v.width, v.height)
            }
            drawable.setBounds(0, 0, view.width, view.height)
            view.overlay.add(drawable)
            view.addOnLayoutChangeListener(resize)
            val pulse = if (request.shimmer) {
                // Koleton's shimmer sweeps a highlight across the skeleton, while this stub only
                // fades the boxes between full alpha and 110 of 255, about 43%, and back.
                ValueAnimator.ofInt(255, 110).apply {
                    duration = 800
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener { drawable.alpha = it.animatedValue as Int }
                    start()
                }
            } else null
            return {
                pulse?.cancel()
                view.removeOnLayoutChangeListener(resize)
                view.overlay.remove(drawable)
            }
        }
    }

    private class SkeletonDrawable(private val root: View, request: SkeletonRequest) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = request.color }
        private val radius = request.cornerRadius
        private val box = RectF()

        override fun draw(canvas: Canvas) = drawLeaves(canvas, root, 0f, 0f)

        private fun drawLeaves(canvas: Canvas, view: View, left: Float, top: Float) {
            if (view.visibility != View.VISIBLE) return
            if (view is ViewGroup && view.childCount > 0) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    drawLeaves(canvas, child, left + child.left - view.scrollX, top + child.top - view.scrollY)
                }
            } else {
                box.set(left, top, left + view.width, top + view.height)
                canvas.drawRoundRect(box, radius, radius, paint)
            }
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
            invalidateSelf()
            root.invalidate()
        }

        override fun getAlpha() = paint.alpha

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}
