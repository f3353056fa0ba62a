package navigation

import com.prisalin.navigation.model.taxiPayment.NavModelTaxiPaymentPreview
import com.prisalin.taxi_payment.main.FragmentMainTaxiPaymentDirections

/** The taxi graph's way from the fare to its confirm screen. */
object TaxiPaymentNavigationDirections {
    fun create(navModel: NavModelTaxiPaymentPreview) =
        FragmentMainTaxiPaymentDirections.actionToTaxiPaymentConfirm(navModel)
}
