package creditscoring

import android.graphics.Color

/** Values the credit scoring screens share: the colour of a toolbar's title once the toolbar is solid. */
object Constants {
    const val WhiteColor: Int = Color.WHITE
}
