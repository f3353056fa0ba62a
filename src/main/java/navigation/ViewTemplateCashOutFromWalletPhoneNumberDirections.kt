package navigation

import androidx.navigation.NavDirections
import com.prisalin.cash_out_card.ui.main.FragmentMainCashOutDirections

/** The wallet graph's action from a phone number's inquiry to the transfer's amount, with the holder found. */
object ViewTemplateCashOutFromWalletPhoneNumberDirections {
    fun actionViewCashOutFromWalletPhoneNumberToViewCashOutFromWalletCardNumber(
        entityNumber: String, fullName: String, imageId: String?
    ): NavDirections =
        FragmentMainCashOutDirections.actionViewCashOutFromWalletPhoneNumberToViewCashOutFromWalletCardNumber(entityNumber, fullName, imageId)

    /** To the scanner, for a wallet's code that gives the number. */
    fun actionToBarcodeScanner(): NavDirections = FragmentMainCashOutDirections.actionToBarcodeScanner()
}
