/*
 * Turns the taxi payment backend's config-and-driver answer into its domain model, and carries a
 * fare's payoff request out and its answer back. Every missing text becomes an empty string, every
 * missing number 0 and every missing flag false, so the domain side sees no nulls. The config
 * mapper builds each nested object (car, plate, driver, configs, payment card) even when the
 * backend leaves it out. Both objects hold no state.
 */
package a10

import com.prisalin.mini_domain.model.taxiPayment.RequestCreateTaxiPaymentPayoffDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentAmountDetailDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentCarInfoDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentConfigAndDriverInfoDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentConfigsDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentCreatePayoffDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentDriverInfoDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentPaymentCardDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentPlateDetailDomain
import com.prisalin.mini_domain.model.taxiPayment.TaxiPaymentDriverActiveEnum
import com.prisalin.remote.model.taxiPayment.RequestCreateTaxiPaymentPayoffRemote
import com.prisalin.remote.model.taxiPayment.ResponseTaxiPaymentConfigAndDriverInfoRemote
import com.prisalin.remote.model.taxiPayment.ResponseTaxiPaymentCreatePayoffRemote

/** A taxi's config and driver as the domain holds them (missing texts empty, numbers 0). */
object TaxiPaymentConfigMapper {
    /**
     * carInfo and paymentCard go through plain let rather than ?.let, so the block runs even on
     * null and yields an object with empty fields. A missing status reaches valuesOf as -1.
     */
    fun toDomain(remote: ResponseTaxiPaymentConfigAndDriverInfoRemote) = ResponseTaxiPaymentConfigAndDriverInfoDomain(
        amountDetails = remote.amountDetails.orEmpty().map {
            // A missing amount list gives an empty list. Otherwise rows keep the backend's order,
            // each missing amount 0 and each missing highlight false.
            ResponseTaxiPaymentAmountDetailDomain(it.amount ?: 0L, it.highlighted ?: false)
        },
        carInfo = remote.carInfo.let { car ->
            val plate = car?.plateDetail
            // The plate text is split by position: two characters, two more, then the rest.
            // "AB12345" gives "AB", "12", "345"; "ABC" gives "AB", "C", "".
            ResponseTaxiPaymentCarInfoDomain(
                icon = car?.icon.orEmpty(),
                maxPassengerCount = car?.maxPassengerCount ?: 0,
                name = car?.name.orEmpty(),
                plateDetail = ResponseTaxiPaymentPlateDetailDomain(
                    code = plate?.code.orEmpty(),
                    color = plate?.color.orEmpty(),
                    fontColor = plate?.fontColor.orEmpty(),
                    imageId = plate?.imageId.orEmpty(),
                    title = plate?.title.orEmpty(),
                    part1 = plate?.plateText.orEmpty().take(2),
                    part2 = plate?.plateText.orEmpty().drop(2).take(2),
                    part3 = plate?.plateText.orEmpty().drop(4),
                    plateText = plate?.plateText.orEmpty()
                )
            )
        },
        description = remote.description.orEmpty(),
        driverInfo = ResponseTaxiPaymentDriverInfoDomain(
            remote.driverInfo?.image.orEmpty(),
            remote.driverInfo?.lineDescription.orEmpty(),
            remote.driverInfo?.name.orEmpty()
        ),
        status = TaxiPaymentDriverActiveEnum.valuesOf(remote.status ?: -1),
        title = remote.title.orEmpty(),
        configs = ResponseTaxiPaymentConfigsDomain(
            maxPaymentAmount = remote.configs?.maxPaymentAmount ?: 0L,
            minPaymentAmount = remote.configs?.minPaymentAmount ?: 0L,
            amountPlaceHolder = remote.configs?.amountPlaceHolder.orEmpty(),
            paymentCard = remote.configs?.paymentCard.let { card ->
                ResponseTaxiPaymentPaymentCardDomain(
                    carTitle = card?.carTitle.orEmpty(),
                    color = card?.colors.orEmpty(),
                    lineTitle = card?.lineTitle.orEmpty(),
                    title = card?.title.orEmpty(),
                    icon = card?.icon.orEmpty()
                )
            }
        )
    )
}

/** A fare's payoff request for the backend, and the payment ticket it answers. */
object TaxiPaymentPayoffMapper {
    /**
     * The arguments are positional, so their order must match the remote constructor's parameters:
     * amount, passengers, terminal, institution.
     */
    fun toRemote(domain: RequestCreateTaxiPaymentPayoffDomain) = RequestCreateTaxiPaymentPayoffRemote(
        domain.amount, domain.passengersCount, domain.terminalId, domain.institutionId
    )

    /**
     * A missing ticket or fallback URL becomes an empty string.
     */
    fun toDomain(remote: ResponseTaxiPaymentCreatePayoffRemote) =
        ResponseTaxiPaymentCreatePayoffDomain(remote.ticket.orEmpty(), remote.fallbackUrl.orEmpty())
}
