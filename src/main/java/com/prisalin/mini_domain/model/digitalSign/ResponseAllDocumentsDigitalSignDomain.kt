/*
 * Bundles one signature, hint and device with two separate document lists: those already signed
 * and those still pending.
 */
package com.prisalin.mini_domain.model.digitalSign

data class ResponseAllDocumentsDigitalSignDomain(
    val signature: SignatureDigitalSignDomain,
    val hint: HintDigitalSignDomain,
    val device: DeviceDigitalSignDomain,
    val signedDocuments: List<DocumentDigitalSignDomain>,
    val pendingDocuments: List<DocumentDigitalSignDomain>)
