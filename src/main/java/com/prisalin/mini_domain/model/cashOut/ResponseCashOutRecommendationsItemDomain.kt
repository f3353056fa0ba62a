/*
 * Immutable model of one cash-out recommendation, grouping bill, operator, SIM and display data.
 */
package com.prisalin.mini_domain.model.cashOut

data class ResponseCashOutRecommendationsItemDomain(
    val id: String,
    val payMethods: List<BillPayMethod>,
    val imageId: String,
    val color: Int,
    val type: BillType,
    val info: List<InfoDomain>,
    val title: String,
    val subTitle: String,
    val isPinned: Boolean,
    val operator: OperatorEnum,
    val simType: SimType,
    val colors: List<Int>,
    val badge: BillBadgeDomain,
) {
    /**
     * Returns subTitle unless it is blank (empty or only whitespace), otherwise title; for
     * example, subTitle " " gives title.
     */
    fun getPhoneNumber(): String {
        return if (subTitle.isBlank())
            title
        else
            subTitle
    }
}
