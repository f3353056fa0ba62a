/*
 * One label and value pair where either side may be null, so readers must check both.
 */
package com.prisalin.app.android.domain.model.bill.recommendation

import java.io.Serializable

data class InfoDomain(
    val label: String?,
    val value: String?
) : Serializable
