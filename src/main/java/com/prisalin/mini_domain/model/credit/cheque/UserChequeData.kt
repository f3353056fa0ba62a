package com.prisalin.mini_domain.model.credit.cheque

/**
 * The default is computed once at construction; it is null when no relative is selected, and later
 * selection changes never update it.
 */
data class UserChequeData(
    var iban: String?,
    var desc: String?,
    var chequeId: String?,
    val relatives: CreditChequeRelationsDomain,
    // Defaults to the first relative marked as selected.
    var selectedRelative:RelationItemDomain? = relatives.relative.firstOrNull { it.selected }
)
