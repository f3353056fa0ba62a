package scoring

import com.prisalin.app.android.R

/** The fonts of the score spectrum's labels. */
object ScoringFonts {
    val labelFont: Int = R.font.regular
}
