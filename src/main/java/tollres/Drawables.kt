package tollres

import com.prisalin.app.android.R

/** The toll list's art: its toolbar's back icon and the sort button's icon. */
object Drawables {
    val navigationIcon = R.drawable.ic_arrow_right
    val filterIcon = R.drawable.p7c_ic_sort
}
