/*
 * Holds a person's identity and contact details. Gender and marital status are stored as integer
 * codes, and phones as a list of strings alongside the single cell number.
 */
package com.prisalin.mini_domain.model.credit_scoring

data class PersonalDetailDomain(
    val address: String,
    val birthDate: String,
    val birthPlace: String,
    val cellNumber: String,
    val fatherName: String,
    val firstName: String,
    val gender: Int,
    val lastName: String,
    val maritalStatus: Int,
    val nationalCode: String,
    val phones: List<String>
) {
    /**
     * Strings appear single-quoted, while the integer codes and the phones list print through
     * their own toString.
     */
    override fun toString(): String {
        return "PersonalDetailDomain(address='$address', birthDate='$birthDate', birthPlace='$birthPlace', " +
            "cellNumber='$cellNumber', fatherName='$fatherName', firstName='$firstName', gender=$gender, " +
            "lastName='$lastName', maritalStatus=$maritalStatus, nationalCode='$nationalCode', phones=$phones)"
    }
}
