/*
 * Holds cheque-save state as either a self-guaranteed cheque or one with another guarantor, both
 * carrying the cheque data.
 */
package com.prisalin.mini_domain.model.credit.cheque

sealed class SaveChequeDataViewState(open val userChequeData: UserChequeData) {

    data class SelfGuarantor(override val userChequeData: UserChequeData) : SaveChequeDataViewState(userChequeData)
    /**
     * Guarantor fields default to null, except the birth date, which defaults to a new
     * OwnerBirthDataDomain.
     */
    data class OtherGuarantor(
        override val userChequeData: UserChequeData,
        val guarantorNationalCode: String?=null,
        val guarantorBirthDate: OwnerBirthDataDomain? = OwnerBirthDataDomain(),
        val guarantorCellNumber: String? = null
    ) : SaveChequeDataViewState(userChequeData)
}
