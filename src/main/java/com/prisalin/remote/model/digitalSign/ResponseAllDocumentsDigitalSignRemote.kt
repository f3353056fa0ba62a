/*
 * Gson-mapped response for the digital-sign document list, carrying signed and pending documents
 * beside the call result, signature, hint and device data.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * Each field defaults to null, so a key missing from the JSON stays null.
 */
data class ResponseAllDocumentsDigitalSignRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("signature")
    var signature: SignatureDigitalSignRemote? = null,
    @SerializedName("hint")
    var hint: HintDigitalSignRemote? = null,
    @SerializedName("device")
    var device: DeviceDigitalSignRemote? = null,
    @SerializedName("signedDocuments")
    var signedDocuments: List<DocumentDigitalSignRemote>? = null,
    @SerializedName("pendingDocuments")
    var pendingDocuments: List<DocumentDigitalSignRemote>? = null
)
