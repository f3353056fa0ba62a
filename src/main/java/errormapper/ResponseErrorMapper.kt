/*
 * Converts the server's error payload into the domain's custom error model. Its strings, flags,
 * colour and word lists are never null; only the nested verification status stays optional.
 */
package errormapper

import com.prisalin.mini_domain.model.creditScoring.C2CAccountVerificationStatusFailedDomain
import com.prisalin.mini_domain.model.creditScoring.CustomErrorModelsDomain
import com.prisalin.remote.model.ResponseError

/** The server's error dialogue (title, picture, texts, button, highlighted words) as the screens show it. */
object ResponseErrorMapper {
    /**
     * Missing strings become empty, both flags become false, the colour becomes 0 and the word
     * lists become empty.
     */
    fun map(error: ResponseError): CustomErrorModelsDomain = CustomErrorModelsDomain(
        title = error.title.orEmpty(),
        imageId = error.imageId.orEmpty(),
        firstDesc = error.firstDesc.orEmpty(),
        secondDesc = error.secondDesc.orEmpty(),
        buttonText = error.buttonText.orEmpty(),
        pictorial = error.pictorial ?: false,
        terminate = error.terminate ?: false,
        color = error.color ?: 0,
        underlinedWords = error.underlinedWords.orEmpty(),
        coloredWords = error.coloredWords.orEmpty(),
        c2CAccountVerificationStatusFailedDomain = error.c2CAccountVerificationStatusFailedRemote?.let {
            // Built only when the server sends a verification status. Its fields go in by position
            // as title, image id, description and help URL, each empty when absent.
            C2CAccountVerificationStatusFailedDomain(
                it.title.orEmpty(), it.imageId.orEmpty(), it.description.orEmpty(), it.helpUrl.orEmpty()
            )
        }
    )
}
