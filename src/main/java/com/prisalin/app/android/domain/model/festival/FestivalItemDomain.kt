/*
 * Holds one festival item, and every field is mutable and nullable, including its Action.
 */
package com.prisalin.app.android.domain.model.festival

data class FestivalItemDomain(
    var index: Int?,
    var icon: String?,
    var text: String?,
    var point: String?,
    var color: List<Int>?,
    var action: Action?
)
