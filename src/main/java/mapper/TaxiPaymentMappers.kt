package mapper

import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentConfigAndDriverInfoDomain
import com.prisalin.navigation.model.taxiPayment.NavModelTaxiPaymentPreview

/** The fare chosen on the taxi's screen as the confirm screen's argument (its title the taxi's). */
fun mapTaxiPaymentDetailArgs(
    data: ResponseTaxiPaymentConfigAndDriverInfoDomain?,
    totalAmount: Long,
    passengerCount: Int,
    terminalId: String,
    institutionId: String
) = NavModelTaxiPaymentPreview(data?.title.orEmpty(), totalAmount, passengerCount, terminalId, institutionId)
