/*
 * Exposes the score spectrum view's attribute array and the indices that read its corner radius,
 * bar height and marker offset from it.
 */
package scoring

import com.prisalin.app.android.R

/** The score spectrum view's attributes (attrs_p9). */
object ScoringStyleables {
    val frameScoreHolder: IntArray = R.styleable.FrameScoreHolder
    val frameScoreHolderCornerRadius: Int = R.styleable.FrameScoreHolder_cornerRadius
    val frameScoreHolderBarHeight: Int = R.styleable.FrameScoreHolder_barHeight
    val frameScoreHolderMarkerOffset: Int = R.styleable.FrameScoreHolder_markerOffset
}
