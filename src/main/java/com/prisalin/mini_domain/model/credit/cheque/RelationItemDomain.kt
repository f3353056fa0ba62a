/*
 * A relation entry where only selected can change after construction.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class RelationItemDomain(
    val relatonName: String,
    val type: String,
    var selected: Boolean
)
