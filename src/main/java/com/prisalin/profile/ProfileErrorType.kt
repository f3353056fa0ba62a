/*
 * Lists the profile fields an error can be tied to, with an UNKNOWN entry.
 */
package com.prisalin.profile

enum class ProfileErrorType {
    NAME,
    LASTNAME,
    EMAIL,
    CELLNUMBER,
    PHONENUMBER,
    GENDER,
    BIRTHDAY,
    NATIONALCODE,
    UNKNOWN,
    SSNO,
    ADDRESS,
    POSTALCODE
}
