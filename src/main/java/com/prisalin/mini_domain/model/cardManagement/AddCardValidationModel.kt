/*
 * Carries pan and expiry strings plus a flag separating source cards from others.
 */
package com.prisalin.mini_domain.model.cardManagement

data class AddCardValidationModel(
    val panNumber:String,
    val expireDate:String,
    val isItSourceCard : Boolean
) {
}
