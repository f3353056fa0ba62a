/*
 * A numbered guide entry with a name, a value, and colour strings for the index and the value
 * background.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class ChequeGuideItemDomain(
    val index: Int,
    val name: String,
    val value: String,
    val indexColor: String,
    val valueBackgroundColor: String
)
