@file:JvmName("SaveChequeDataViewStateKt")

package com.prisalin.mini_domain.model.credit.cheque

/**
 * Checks that the cheque id has 16 characters and the IBAN 26; for another guarantor, also
 * that a birth year is set, the cell number has 11 digits and the national code 10.
 */
fun isValid(state: SaveChequeDataViewState?): Boolean {
    // A null state falls to else and is invalid; a null field counts as length 0 and fails.
    return when (state) {
        is SaveChequeDataViewState.OtherGuarantor -> {
            if (state.userChequeData.chequeId?.length ?: 0 != 16) return false
            if (state.userChequeData.iban?.length ?: 0 != 26) return false
            if ((state.guarantorBirthDate?.year ?: 0) <= 0) return false
            // Only lengths are checked here, not that the characters are digits.
            if ((state.guarantorCellNumber?.length ?: 0) != 11) return false
            (state.guarantorNationalCode?.length ?: 0) == 10
        }
        is SaveChequeDataViewState.SelfGuarantor -> {
            if (state.userChequeData.chequeId?.length ?: 0 != 16) return false
            state.userChequeData.iban?.length ?: 0 == 26
        }
        else -> false
    }
}
