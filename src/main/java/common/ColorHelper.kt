package common

import android.content.Context
import androidx.core.content.ContextCompat

/** A colour resource's value in the given context's theme. */
object ColorHelper {
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
