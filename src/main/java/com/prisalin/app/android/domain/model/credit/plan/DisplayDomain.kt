/*
 * Holds a usability flag with a message and a title, all required.
 */
package com.prisalin.app.android.domain.model.credit.plan

data class DisplayDomain(
    val usability: Boolean,
    val message: String,
    val title: String
)
