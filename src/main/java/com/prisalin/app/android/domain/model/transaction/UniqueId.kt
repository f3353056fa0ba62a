/*
 * Gives items a Long id; ActivitiesItemDomain derives its id from its uid's hash.
 */
package com.prisalin.app.android.domain.model.transaction

interface UniqueId {
    fun id(): Long
}
