package cardtocardconfirmation

import androidx.navigation.NavDirections
import com.prisalin.card_to_card.ui.confirmation.BottomSheetConfirmationCardToCardDirections
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import com.prisalin.navigation.model.card2card.NavModelCardToCardInfo

/** The transfer details' next step: the source card's credentials, with the transfer and both cards. */
object ConfirmationNavigation {
    fun toDirections(
        cardToCardInfo: NavModelCardToCardInfo,
        cardNumber: NavModelCardProfile?,
        destinationProfile: NavModelCardProfile?,
    ): NavDirections = BottomSheetConfirmationCardToCardDirections.toCredential(
        info = cardToCardInfo,
        source = cardNumber,
        destination = destinationProfile,
    )
}
