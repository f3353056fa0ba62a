/*
 * Maps the JSON error body of a remote call through Gson's SerializedName keys. It holds a nested
 * Result, a list of error messages, text and styling fields for showing the error, and a nested
 * failed-dialogue object. Every property is nullable and defaults to null, so keys missing from
 * the JSON stay null.
 */
package com.prisalin.remote.model

import com.google.gson.annotations.SerializedName

data class ResponseError(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("errorMessages")
    var messages: List<ErrorMessageResponse>? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("firstDesc")
    var firstDesc: String? = null,
    @SerializedName("secondDesc")
    var secondDesc: String? = null,
    @SerializedName("buttonText")
    var buttonText: String? = null,
    @SerializedName("pictorial")
    var pictorial: Boolean? = null,
    @SerializedName("terminate")
    var terminate: Boolean? = null,
    @SerializedName("coloredWords")
    var coloredWords: List<String>? = null,
    @SerializedName("color")
    var color: Int? = null,
    @SerializedName("underlinedWords")
    var underlinedWords: List<String>? = null,
    @SerializedName("failedDialogueBox")
    var c2CAccountVerificationStatusFailedRemote: C2CAccountVerificationStatusFailedRemote? = null
) {
    // The failed dialogue box is left out of the text form
    override fun toString(): String {
        // Only the generated toString is replaced, so equals, hashCode and copy still cover all
        // thirteen properties. Null fields print as "null" through string concatenation.
        return "ResponseError(result=" + result + ", messages=" + messages + ", title=" + title + ", imageId=" + imageId +
            ", firstDesc=" + firstDesc + ", secondDesc=" + secondDesc + ", buttonText=" + buttonText +
            ", pictorial=" + pictorial + ", terminate=" + terminate + ", coloredWords=" + coloredWords +
            ", color=" + color + ", underlinedWords=" + underlinedWords + ")"
    }
}
