/*
 * Describes one targeted cell number; serializing it also serializes the nested OperatorInfoDomain
 * and SimType, and only cellNumberType may be null.
 */
package com.prisalin.app.android.domain.model.topUp.recommendation

import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import java.io.Serializable

data class TargetedCellNumberItemDomain(
    val id: String,
    val operator: OperatorInfoDomain,
    val cellNumber: String,
    val simType: SimType,
    val pinned: Boolean,
    val title: String,
    val cellNumberType: Int?
) : Serializable
