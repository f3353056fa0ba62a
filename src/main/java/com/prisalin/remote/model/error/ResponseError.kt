/*
 * Describes an error reply decoded by Gson, made of a nested Result, a list of error messages, and
 * fields such as a title, an image id, two descriptions, button text, flags, a color, and words to
 * color or underline. The JSON key failedDialogueBox fills a property with a different Kotlin
 * name. A hand-written toString prints every field except that one.
 */
package com.prisalin.remote.model.error

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.base.Result
import errordetail.ErrorMessage
import errordetail.FailedDialogueBox

/**
 * Keep stops code shrinking from removing this class or its members, which Gson reaches only by
 * reflection.
 */
@Keep
data class ResponseError(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("errorMessages")
    var messages: List<ErrorMessage>? = null,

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
    var c2CAccountVerificationStatusFailedRemote: FailedDialogueBox? = null
) {
    // The failed dialogue box is left out of the text form.
    override fun toString(): String =
        "ResponseError(result=$result, messages=$messages, title=$title, imageId=$imageId" +
            ", firstDesc=$firstDesc, secondDesc=$secondDesc, buttonText=$buttonText" +
            ", pictorial=$pictorial, terminate=$terminate, coloredWords=$coloredWords" +
            ", color=$color, underlinedWords=$underlinedWords)"
}
