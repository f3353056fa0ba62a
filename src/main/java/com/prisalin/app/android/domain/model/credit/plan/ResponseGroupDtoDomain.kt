/*
 * Holds one plan group's display data, including active and visible flags and a titled link; every
 * field is non-null.
 */
package com.prisalin.app.android.domain.model.credit.plan

data class ResponseGroupDtoDomain(
    val groupId: String,
    val title: String,
    val cost: String,
    val subTitle: String,
    val description: String,
    val active: Boolean,
    val visible: Boolean,
    val iconFileName: String,
    val linkTitle: String,
    val linkUrl: String
)
