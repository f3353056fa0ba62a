package shared

import com.prisalin.app.android.R

/** The car debt landing's title font. */
object FontIds {
    val title = R.font.iran_sans_fa_num_regular
}

/** The car debt landing's art: the toolbar's back arrow and the more-info button's icon. */
object ResIds {
    val homeAsUp = R.drawable.arrow_back_white
    val moreInfoIcon = R.drawable.ic_info
}

/** The car debt landing's toolbar title. */
object Titles {
    const val carDebtInfo = "بدهی خودرو"
}
