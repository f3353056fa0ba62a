/*
 * Names the five view type codes, 0 to 4, stored in ActivitiesItemDomain.viewType.
 */
package com.prisalin.mini_domain.model.transactions

object TransactionViewType {
    const val VIEW_TYPE_TRANSACTION = 0
    const val VIEW_TYPE_DRAFT = 1
    const val VIEW_TYPE_DATE_HEADER = 2
    const val VIEW_TYPE_SKELETON = 3
    const val VIEW_TYPE_LOADING = 4
}
