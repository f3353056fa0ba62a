/*
 * A badge whose text and color are both plain strings, used by contract summaries and by
 * installments.
 */
package com.prisalin.app.android.domain.model.credit.installment.list

data class ContractBadgeDomain(val text: String, val color: String)
