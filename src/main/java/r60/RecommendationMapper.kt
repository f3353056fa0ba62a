package r60

import com.prisalin.app.android.view_plate.PlateInfo
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementDeleteRecommendation

/** A saved plate's 9-character number as the plate view's four parts (two digits, the letter code, three digits, the region). */
object RecommendationMapper {
    fun map(recommendation: NavModelTrafficInfringementDeleteRecommendation) = with(recommendation.plateNo) {
        PlateInfo(substring(0, 2), substring(2, 4), substring(4, 7), substring(7, 9))
    }
}
