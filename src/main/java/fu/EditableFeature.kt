package fu

import androidx.annotation.DrawableRes

/** A mini app in the sheet's edit grid: its uid and the background of its place in the grid. */
data class EditableFeature(val uid: String, @DrawableRes val position: Int)
