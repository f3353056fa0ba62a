/*
 * Holds one plate's toll summary for display: texts, colors, debt amount, state, grouped detail
 * rows, wallet balance and schedules. Equality deliberately uses only a few plate fields.
 * equalsContent starts from equals through other == this, then also requires the same vehicleCode
 * and amountDept. So two items with the same plate, id, title and state but amountDept 100 and 200
 * are equal, yet not content-equal.
 */
package com.prisalin.mini_domain.model.toll

/**
 * The body overrides equals and hashCode, which replaces the versions a data class would generate,
 * while copy and toString still cover every property.
 */
data class ResponseTollDataDomain constructor(
    val first: String,
    val second: String,
    val third: String,
    val forth: String,
    val plateNo: String,
    val amountDept: Long,
    val state: TollState,
    val title: String,
    val textColor: String,
    val color: String,
    val imageUrl: String,
    val isLoading: Boolean,
    val vehicleCode: Int,
    val details: List<List<ResponseTollDetailsDomain>>,
    val plainPlateNo: String?,
    val totalItem: Int,
    val imageId: String,
    val colorRange: List<Int>,
    val config: ResponseGetTollsLandingConfigDomain?,
    val plateChar: String?,
    val walletBalance: Long,
    val barcode: String,
    val plateId: String,
    val scheduler:List<ResponseGetSchedulesDomain>?,
    val plateImageId :String
) {
    /**
     * Maps the passed state, not this object's own state field, to a pair of texts; states other
     * than the four named ones fall to the else branch.
     */
    fun checkingState(state: TollState): Pair<String, String> {
        return when (state) {
            TollState.AUTO_PAY -> "خودکار" to "بدهی در حال پرداخت"
            // PAY_ABLE and NO_DEPT give the same pair, with an empty first element.
            TollState.PAY_ABLE -> "" to "مبلغ بدهی"
            TollState.NO_DEPT -> "" to "مبلغ بدهی"
            TollState.AUTO_PAY_NO_DEPT -> "خودکار" to "مبلغ بدهی"
            else ->"موجودی ناکافی" to "بدهی آماده پرداخت"
        }
    }
    /**
     * Items are the same if they have the same plate, plate id, title and state
     */
    override fun equals(other: Any?): Boolean =
        other is ResponseTollDataDomain
                && other.plateNo == plateNo
                && other.plateId == plateId
                && other.title == title
                && other.state == state



    /**
     * Content equality is true when the items are equal and also share vehicle code and debt amount
     */
    fun equalsContent(other: Any?): Boolean =
        other == this
                && other is ResponseTollDataDomain
                && other.plateNo == plateNo
                && other.vehicleCode == vehicleCode
                && other.title == title
                && other.plateId == plateId
                && other.state == state
                && other.amountDept == amountDept

    /**
     * Hashes only plateNo, which stays consistent with equals because equal items always share
     * plateNo; plateNo must stay in equals.
     */
    override fun hashCode(): Int {
        return plateNo.hashCode()
    }



    /**
     * Reads its arguments, not the fields of the same names. It is true only when amount is
     * strictly below walletBalance and state is AUTO_PAY_CASH_LOW, so 500 against 1000 gives true
     * and 1000 against 1000 gives false.
     */
    fun isAlertWalletCashLow(amount:Long,walletBalance:Long,state:TollState): Boolean {
        return amount<walletBalance && state==TollState.AUTO_PAY_CASH_LOW
    }
}
