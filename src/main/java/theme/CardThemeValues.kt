package theme

import com.prisalin.app.android.R

/** The transfer details' toggles: the colour resources of a chosen and an unchosen option and of its icon's ring. */
class CardThemeValues {
    val activeColor: Int = R.color.card_to_card_option_active
    val inactiveColor: Int = R.color.card_to_card_option_inactive
    val activeIconSpacing: Int = R.color.card_to_card_option_active
    val inactiveIconSpacing: Int = R.color.card_to_card_option_inactive
}
