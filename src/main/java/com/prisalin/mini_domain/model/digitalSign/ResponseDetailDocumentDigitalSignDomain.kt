/*
 * Immutable detail of one document: tracking code, title, file name, URL, content, hash algorithm
 * code, and creation and sign dates kept as plain strings.
 */
package com.prisalin.mini_domain.model.digitalSign

data class ResponseDetailDocumentDigitalSignDomain(
        val trackingCode	:String,
    val title	:String,
    val fileName	:String,
    val creationDate	:String,
    val signDate	:String,
    val description	:String,
    val fileUrl	:String,
    val content	:String,
    val hashAlgorithm	:Int,
    val owner:UserDigitalSignDomain,
    val user:UserDigitalSignDomain,
    val signers	:List<UserDigitalSignDomain>)
