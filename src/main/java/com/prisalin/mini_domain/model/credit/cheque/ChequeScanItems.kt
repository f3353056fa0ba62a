/*
 * Pairs an IBAN with a cheque id, both non-null strings.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class ChequeScanItems(val iban : String, val chequeId : String)
