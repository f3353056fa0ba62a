/*
 * Holds transaction details for display, with activityInfo keyed first by row number and then by
 * label, both in insertion order because LinkedHashMap keeps it.
 */
package com.prisalin.app.android.domain.model.transaction.detail

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseTransactionDetailsDomain(
    val result: ResultDomain?,
    val status: String,
    val color: Int,
    val imageId: String?,
    val title: String,
    val amount: Int,
    val message: String?,
    val activityInfo: LinkedHashMap<Int, LinkedHashMap<String, TransactionDetailsAcitivtyDetailDomain>>,
    val isShareEnable: Boolean,
    val isBackEnable: Boolean,
    val autoDirect: Boolean,
    val redirectDetail: InAppRedirectDetailDeepLinkDomain?
) {
    /**
     * Replaces the generated toString, so a new constructor property is left out of the output
     * unless added here too.
     */
    override fun toString(): String {
        // Only status and title are quoted; a null imageId or message prints as null.
        return "ResponseTransactionDetailsDomain(result=$result, " +
                "status='$status', color=$color, imageId=$imageId, title='$title', " +
                "amount=$amount, message=$message, activityInfo=$activityInfo, " +
                "isShareEnable=$isShareEnable, isBackEnable=$isBackEnable," +
                " autoDirect=$autoDirect, redirectDetail= $redirectDetail)"
    }
}
