/*
 * Wraps the list of relation items under the relative field.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class CreditChequeRelationsDomain(
    val relative: List<RelationItemDomain>,
)
