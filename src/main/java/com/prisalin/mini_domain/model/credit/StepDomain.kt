/*
 * Carries one credit-flow step as plain data; child lets steps nest into a tree.
 */
package com.prisalin.mini_domain.model.credit

/**
 * Equality and copy cover every constructor property, including the mutable isOpened and isLoading
 * flags, so toggling them changes equality.
 */
data class StepDomain(
    val code: StepCodeDomain,
    val title: String,
    val description: String,
    val status: StepStatusDomain,
    val primary: Boolean,
    val stepType: StepTypeDomain,
    val group: Boolean,
    val child: List<StepDomain>,
    val stepResult: String,
    val startedDate: Long,
    val completedDate: Long,
    val image: String?=null,
    val active: Boolean,
    val actionText: String,
    val color: Int,
    val stepTag: Int,
    val thumbnail: String,
    val moreInfo: Boolean,
    val moreInfoText: String,
    val moreInfoUrl: String,
    var isOpened: Boolean = false,
    var isLoading: Boolean =false
)
