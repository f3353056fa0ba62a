/*
 * Immutable result holding title, status text, key, image id and description as strings.
 */
package com.prisalin.mini_domain.model.digitalSign

data class ResponseGenerateDigitalSignDomain(
    val title:String,
    val statusText : String,
    val key : String,
    val imageId	:String,
    val description	:String)
