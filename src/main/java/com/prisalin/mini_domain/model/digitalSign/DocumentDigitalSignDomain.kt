/*
 * Immutable document record in which every field, including both dates and the icon identifiers,
 * is a plain string.
 */
package com.prisalin.mini_domain.model.digitalSign

data class DocumentDigitalSignDomain(
    val trackingCode: String,
    val title: String,
    val iconId: String,
    val dateIconId: String,
    val fileName: String,
    val creationDate: String,
    val signDate: String
)
