package resources

import com.prisalin.app.android.R

/** The fonts that screens name by their own names. */
object Fonts {
    val iran_yekan_mobile = R.font.iran_yekan_reqular_mobile_fa_num
}
