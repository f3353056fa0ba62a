/*
 * Request body that pairs an optional certFile with a "pan" object built as a map.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class RequestBodyCardProfileC2CRemote(
    @SerializedName("certFile")
    var certFile: String? = null,
    @SerializedName("pan")
    var pan: Map<String, Any?>
){

    companion object {
        /**
         * Puts value and type into the map as strings, so type is written as a JSON string, not as
         * the integer that PanModelRemote uses.
         */
        fun create(certFile : String?, value : String,type : String):RequestBodyCardProfileC2CRemote{
            return RequestBodyCardProfileC2CRemote(
                certFile,
                mapOf(
                    "value" to value,
                    "type" to type
                )
            )

        }
    }
}
