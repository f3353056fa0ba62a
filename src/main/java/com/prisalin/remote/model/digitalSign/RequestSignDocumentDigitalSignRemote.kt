/*
 * Gson writes this as a JSON object whose only key is signedContent.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName

class RequestSignDocumentDigitalSignRemote(
    @SerializedName("signedContent") var signedContent: String? = null
)
