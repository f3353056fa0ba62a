/*
 * Wraps the drafts list in a mutable list that starts empty.
 */
package com.prisalin.mini_domain.model.transactions

data class ResponseDraftsDomain(
    var drafts: ArrayList<ActivitiesItemDomain> = arrayListOf(),
)
