package telecabin

import androidx.navigation.NavDirections
import com.prisalin.namakabroud.ui.telecabin.FragmentTelecabinDirections
import com.prisalin.navigation.model.namakAbroud.telecabin.NavModelTelecabinBottomSheetUserInfo

/** The telecabin screen's actions (nav_graph_namak_abroud). */
object NamakAbroudNavigation {
    val actions = Actions

    object Actions {
        /** The user's name and phone sheet, with the order. */
        fun toBottomSheet(userInfo: NavModelTelecabinBottomSheetUserInfo): NavDirections =
            FragmentTelecabinDirections.actionToBottomSheet(userInfo)
    }
}
