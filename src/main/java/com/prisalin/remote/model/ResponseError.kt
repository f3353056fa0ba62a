package com.prisalin.remote.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so a body that lacks any key still builds an instance. Callers
 * must null-check each field, and a missing message list stays null rather than empty.
 */
data class ResponseError(
    @b_2("result")
    var result: Result? = null,
    @b_2("errorMessages")
    var messages: List<ErrorMessageResponse>? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("firstDesc")
    var firstDesc: String? = null,
    @b_2("secondDesc")
    var secondDesc: String? = null,
    @b_2("buttonText")
    var buttonText: String? = null,
    @b_2("pictorial")
    var pictorial: Boolean? = null,
    @b_2("terminate")
    var terminate: Boolean? = null,
    @b_2("coloredWords")
    var coloredWords: List<String>? = null,
    @b_2("color")
    var color: Int? = null,
    @b_2("underlinedWords")
    var underlinedWords: List<String>? = null,
    @b_2("failedDialogueBox")
    var c2CAccountVerificationStatusFailedRemote: C2CAccountVerificationStatusFailedRemote? = null
) {
    // The failed dialogue box is left out of the text form
    override fun toString(): String {
        // Null fields print as "null". Equals and hashCode still compare the dialogue box.
        return "ResponseError(result=" + result + ", messages=" + messages + ", title=" + title + ", imageId=" + imageId +
            ", firstDesc=" + firstDesc + ", secondDesc=" + secondDesc + ", buttonText=" + buttonText +
            ", pictorial=" + pictorial + ", terminate=" + terminate + ", coloredWords=" + coloredWords +
            ", color=" + color + ", underlinedWords=" + underlinedWords + ")"
    }
}
