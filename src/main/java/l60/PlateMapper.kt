package l60

import com.prisalin.app.android.view_plate.PlateInfo
import com.prisalin.navigation.model.cardDebtInfo.NavModelCarDebtPlateParts

/** A saved plate's parts (as the add-plate screen gets them to edit) as the plate view's parts. */
object PlateMapper {
    fun map(parts: NavModelCarDebtPlateParts) = PlateInfo(parts.first, parts.second, parts.third, parts.forth)
}
