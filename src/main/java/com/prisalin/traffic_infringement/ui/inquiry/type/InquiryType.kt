/*
 * Maps the inquiry codes "0" and "1" to enum values and treats any other code as GENERAL.
 */
package com.prisalin.traffic_infringement.ui.inquiry.type

enum class InquiryType(val type: String) {
    GENERAL("0"),
    DETAIL("1");

    companion object {
        fun fromType(type: String) = values().firstOrNull { it.type == type } ?: GENERAL
    }
}
