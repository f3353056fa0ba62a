/*
 * A name and value pair, both optional, that can be written with Java object serialization.
 */
package com.prisalin.app.android.domain.model.schedule.list

import java.io.Serializable

data class DetailItemDomain(
    val name: String? = null,
    val value: String? = null
) : Serializable
