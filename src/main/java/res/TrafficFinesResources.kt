package res

import com.prisalin.app.android.R

/** The traffic fines landing's font. */
object FontResources {
    val defaultFont = R.font.iran_sans_fa_num_regular
}

/** The traffic fines landing's title. */
object MainTitles {
    val mainTitle = R.string.traffic_fines_title
}

/** The traffic fines landing's art (its fragment imports it as PlateDetailsResult). */
object TrafficFinesArt {
    val campaignIcon = R.drawable.p7f_ic_campaign
    val errorImage = R.drawable.p7f_ic_error
    val homeIndicator = R.drawable.p7f_ic_home_as_up
    val moreInfoIcon = R.drawable.p7f_ic_more_info
    val firstVehicleIcon = R.drawable.p7f_ic_car
    val secondVehicleIcon = R.drawable.p7f_ic_motorcycle
}
