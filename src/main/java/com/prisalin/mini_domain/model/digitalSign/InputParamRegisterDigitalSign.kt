/*
 * Registration input with a default on every field, so it can be created without arguments.
 */
package com.prisalin.mini_domain.model.digitalSign

import com.prisalin.mini_domain.model.credit.cheque.OwnerBirthDataDomain

data class InputParamRegisterDigitalSign(
    val name: String? = "",
    val lastName: String? = "",
    val englishName: String? = "",
    val englishLastName: String? = "",
    val nationalCode: String? = "",
    val serialNationalCard: String? = "",
    val birthday: OwnerBirthDataDomain = OwnerBirthDataDomain(),
    val postalCode: String? = ""
)
