/*
 * Describes one phone operator by name, description, ids, prefixes and colour values, with lists
 * defaulting to empty.
 */
package com.prisalin.app.android.domain.model.internet.pakage.phone

data class OperatorsDomain(

    val name: String?,

    val description: String?,

    val operatorId: String?,

    val prefixes: List<PrefixesDomain>? = listOf(),

    val colorRange: List<Int>? = listOf(),

    val imageId: String?
)
