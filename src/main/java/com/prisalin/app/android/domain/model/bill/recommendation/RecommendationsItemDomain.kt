/*
 * An immutable snapshot of one recommended bill entry: its id, display text, colors, image id, pay
 * methods, label/value info rows and a badge. Because it is Serializable, every object it holds
 * must also be serializable, or Java serialization fails at runtime.
 */
package com.prisalin.app.android.domain.model.bill.recommendation

import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import java.io.Serializable

/**
 * cellNumberType is the only nullable field, and a badge object is always required even when its
 * hasBadge is false.
 */
data class RecommendationsItemDomain(
    val id: String,
    val payMethods: List<BillPayMethod>,
    val imageId: String,
    val color: Int,
    val type: BillType,
    val info: List<InfoDomain>,
    val title: String,
    val subTitle: String,
    val isPinned: Boolean,
    val operator: OperatorEnum,
    val simType: SimType,
    val colors: List<Int>,
    val badge: BillBadgeDomain,
    val cellNumberType: Int?
) : Serializable
