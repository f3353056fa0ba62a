/*
 * Pairs a field name and message text with a list of integers named colorRange.
 */
package com.prisalin.mini_domain.model.credit.profile

data class ResponseCreditProfileMessageDomain(val fieldName: String, val text : String, val colorRange : List<Int>)
