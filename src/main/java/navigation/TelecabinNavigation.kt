package navigation

import androidx.navigation.NavDirections
import com.prisalin.namakabroud.ui.telecabin.bottomSheet.BottomSheetNamakAbroudUserInfoDirections
import com.prisalin.navigation.model.namakAbroud.telecabin.NavModelNamakAbroudTelecabinPreview

/** The telecabin user info sheet's actions (nav_graph_namak_abroud). */
object TelecabinNavigation {
    /** The order's preview, with the user's name and phone. */
    fun toPreview(preview: NavModelNamakAbroudTelecabinPreview): NavDirections =
        BottomSheetNamakAbroudUserInfoDirections.actionToPreview(preview)
}
