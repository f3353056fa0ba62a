package a60

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.toll.NavModelTollsDetails

/**
 * The view model a plate's toll list and its sort sheet share (scoped to the toll graph): the plate's
 * tolls as the landing handed them over.
 */
class TollDetailsData(
    val tollData: NavModelTollsDetails,
    private val analyticsTracker: AnalyticsTracker
) : ViewModelBase()
