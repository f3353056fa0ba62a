/*
 * Describes one receipt row as title, value and description text, with two flags that default to
 * false.
 */
package com.prisalin.app.android.domain.model.credit.plan

data class PlanReceiptDomain(
        val title :String  ,
        val value : String  ,
        val description :String,
        val expandable: Boolean = false,
        val isDescriptionItem: Boolean = false
)
