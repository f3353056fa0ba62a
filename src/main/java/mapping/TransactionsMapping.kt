package mapping

import com.prisalin.mini_domain.model.transactions.ActivitiesItemDomain
import com.prisalin.mini_domain.model.transactions.RequestTransactionsDomain
import com.prisalin.mini_domain.model.transactions.ResponseDraftsDomain
import com.prisalin.mini_domain.model.transactions.ResponseTransactionsDomain
import com.prisalin.mini_domain.model.transactions.TransactionViewType
import com.prisalin.remote.model.transactions.ActivitiesItem
import com.prisalin.remote.model.transactions.RequestBodyTransaction
import com.prisalin.remote.model.transactions.ResponseTransactions
import com.prisalin.remote.model.transactions.draft.DraftsItem
import com.prisalin.remote.model.transactions.draft.ResponseDrafts

/** The transactions list's models between the backend and the domain. */
object TransactionsMapping {
    /** The request's filters are the body's restrictions; page and size go as the call's query. */
    fun toRequestBodyTransaction(params: RequestTransactionsDomain) =
        RequestBodyTransaction(restrictions = params.filters, orders = params.orders)

    fun toResponseTransactionsDomain(response: ResponseTransactions) = ResponseTransactionsDomain(
        activities = ArrayList(response.activities.map { it.toDomain() }),
        totalPages = response.totalPages,
        totalElements = response.totalElements
    )

    /** Drafts become rows of the draft view type. */
    fun toResponseDraftsDomain(response: ResponseDrafts) =
        ResponseDraftsDomain(ArrayList(response.drafts.map { it.toDomain() }))

    /** The drafts stand above the transactions; the totals are the transactions'. */
    fun mergeDrafts(drafts: ResponseDraftsDomain, transactions: ResponseTransactionsDomain) =
        transactions.copy(activities = ArrayList(drafts.drafts + transactions.activities))

    private fun ActivitiesItem.toDomain() = ActivitiesItemDomain(
        uid = uid, amount = amount, imageId = imageId, feeCharge = feeCharge, ownerSide = ownerSide,
        name = name, description = description, trackingCode = trackingCode, detailURL = detailURL,
        type = type, creationDate = creationDate, status = status
    )

    private fun DraftsItem.toDomain() = ActivitiesItemDomain(
        amount = amount, imageId = imageId, feeCharge = feeCharge, ownerSide = ownerSide, name = name,
        description = description, trackingCode = trackingCode, detailURL = detailURL, type = type,
        creationDate = creationDate, viewType = TransactionViewType.VIEW_TYPE_DRAFT
    )
}
