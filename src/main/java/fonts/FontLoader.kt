package fonts

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.prisalin.app.android.R

/** The card SDK's views' typeface: the app's regular font. */
object FontLoader {
    @JvmStatic
    fun load(context: Context): Typeface? = ResourcesCompat.getFont(context, R.font.regular)

    @JvmStatic
    fun getTypeface(context: Context): Typeface? = load(context)
}
