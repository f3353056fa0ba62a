/*
 * A Serializable record with mutable fields that pairs an image id and a list of colour ints with
 * an OperatorEnum.
 */
package com.prisalin.app.android.domain.model.topUp.recommendation

import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import java.io.Serializable

data class OperatorInfoDomain(
    var imageId: String,
    var colorRange: List<Int>,
    var operator: OperatorEnum
) : Serializable
