/*
 * Turns cash-in amounts into the remote request, and turns the backend's ticket, voucher and
 * payment-config answers into domain models. Missing numbers become 0 and missing strings become
 * empty. Row order in the voucher is kept so that the receipt shows sections and rows as the
 * server sent them.
 */
package mapper

import com.prisalin.mini_domain.model.cashIn.DirectDebitEntrypointDomain
import com.prisalin.mini_domain.model.cashIn.RequestCashInDomain
import com.prisalin.mini_domain.model.cashIn.ResponseCashInConfigDomain
import com.prisalin.mini_domain.model.cashIn.ResponseCashInDomain
import com.prisalin.mini_domain.model.cashIn.ResponseCashInVoucherDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.transactionDetail.ResponseDraftTransActionDetailsActivityDetailDomain
import com.prisalin.remote.model.cashin.RequestCashInRemote
import com.prisalin.remote.model.cashin.ResponseCashInPaymentConfigRemote
import com.prisalin.remote.model.cashin.ResponseCashInRemote
import com.prisalin.remote.model.cashin.ResponseCashInVoucherRemote

/** Cash-in's request and answers between the backend's and the screens' models. */
object CashInMapper {
    /**
     * Only the amount is sent.
     */
    fun toRequest(param: RequestCashInDomain) = RequestCashInRemote(param.amount)

    /**
     * The ticket and the fallback URL become empty strings when absent, so callers test for
     * emptiness rather than null.
     */
    fun toDomain(response: ResponseCashInRemote) =
        ResponseCashInDomain(response.ticket.orEmpty(), response.fallbackUrl.orEmpty())

    /**
     * Absent amount and colour become 0. A missing activityInfo becomes an empty map. The outer
     * map is keyed by section and each inner map by row, and mapValues keeps insertion order, so
     * the LinkedHashMap copies keep the server's order. Each row defaults to not copyable with an
     * empty value.
     */
    fun toVoucherDomain(response: ResponseCashInVoucherRemote) = ResponseCashInVoucherDomain(
        response.amount ?: 0,
        response.color ?: 0,
        response.imageId.orEmpty(),
        response.title.orEmpty(),
        response.message.orEmpty(),
        response.status.orEmpty(),
        LinkedHashMap(response.activityInfo.orEmpty().mapValues { (_, rows) ->
            LinkedHashMap(rows.mapValues { ResponseDraftTransActionDetailsActivityDetailDomain(it.value.copyable ?: false, it.value.value.orEmpty()) })
        })
    )
}

/** Cash-in's limits and default amounts; a missing list is empty. */
object CashInConfigMapper {
    /**
     * Absent limits become 0, so an unconfigured range reads as 0 to 0. defaultAmountValue is
     * passed through without a default.
     */
    fun toConfigDomain(response: ResponseCashInPaymentConfigRemote) = ResponseCashInConfigDomain(
        response.minAmount ?: 0,
        response.maxAmount ?: 0,
        response.defaultAmountValue,
        response.defaultAmounts.orEmpty(),
        response.directDebitEntrypoint?.let {
            // A missing featureName is looked up as -2, whereas BarcodeMapper falls back to
            // UNKNOWN's action. The title and URL are copied unchanged.
            DirectDebitEntrypointDomain(FeatureActionType.actionOf(it.featureName ?: -2), it.title, it.url)
        }
    )
}
