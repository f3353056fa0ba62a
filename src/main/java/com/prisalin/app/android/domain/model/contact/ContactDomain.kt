/*
 * Describes one contact entry: phone and contact ids, name, number and an optional photo string.
 */
package com.prisalin.app.android.domain.model.contact

data class ContactDomain(
    val phoneId: Int,
    val contactId: Int,
    val contactName: String,
    val contactNumber: String,
    val contactPhoto: String?
)
