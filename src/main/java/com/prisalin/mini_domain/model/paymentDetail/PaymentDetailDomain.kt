/*
 * Gathers one payment's result, status, amount, activity lines, flags, and optional redirect and
 * top-description parts into one value.
 */
package com.prisalin.mini_domain.model.paymentDetail

data class PaymentDetailDomain(
    val paymentResult: Int? = null,
    val status: String,
    val color: Int,
    val imageId: String?,
    val title: String,
    val amount: Int,
    val message: String?,
    val activityInfo: List<ActivityDetailDomain>,
    val isShareEnable: Boolean,
    val isBackEnable: Boolean,
    val autoDirect: Boolean,
    val redirectDetail: RedirectDetailDomain?,
    val topDescription: TopDescriptionDomain?
) {
    /**
     * Only a paymentResult of exactly 0 counts as success; null, the default, and any other code
     * give false.
     */
    fun isSuccess(): Boolean = paymentResult == 0
}
