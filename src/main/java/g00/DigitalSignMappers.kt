/*
 * Converts the digital signature feature's remote responses into domain models through stateless
 * mapper objects. Most mappers turn missing strings into empty strings, missing numbers into 0 and
 * missing lists into empty lists, so screens get complete objects. EkycMapper instead keeps absent
 * identity parts as null. Domain constructors are filled by position, so the argument order must
 * follow each domain class.
 */
package g00

import com.prisalin.mini_domain.model.credit.ibanProfile.ResponseOwnersInfoItemDomain
import com.prisalin.mini_domain.model.digitalSign.DeviceDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.DocumentDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.HintDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseAddressDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseAllDocumentsDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseConfigDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseDetailDocumentDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseGenerateDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseNationalCardDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseSignDocumentDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseUserIdentityVerificationEkycRetrieveDomain
import com.prisalin.mini_domain.model.digitalSign.SignatureDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.UserDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.WalkThroughDigitalSignDomain
import com.prisalin.remote.model.credit.ibanProfile.ResponseOwnersInfoItemRemote
import com.prisalin.remote.model.digitalSign.DocumentDigitalSignRemote
import com.prisalin.remote.model.digitalSign.ResponseAllDocumentsDigitalSignRemote
import com.prisalin.remote.model.digitalSign.ResponseConfigDigitalSignRemote
import com.prisalin.remote.model.digitalSign.ResponseDetailDocumentDigitalSignRemote
import com.prisalin.remote.model.digitalSign.ResponseGenerateDigitalSignRemote
import com.prisalin.remote.model.digitalSign.ResponseSignDocumentDigitalSignRemote
import com.prisalin.remote.model.digitalSign.UserDigitalSignRemote
import com.prisalin.remote.model.digitalSign.usersNew.ResponseUserIdentityVerificationEkycRetrieveRemote

/** The digital sign's config: the registration's fee, level and step, its walk-through and key size. */
object ConfigMapper {
    /**
     * Arguments go in the order licence, registration amount, step, registration level,
     * walk-through, key size. Amount, step, level and key size default to 0.
     */
    fun map(remote: ResponseConfigDigitalSignRemote) = ResponseConfigDigitalSignDomain(
        remote.licence.orEmpty(), remote.registrationAmount ?: 0L, remote.step ?: 0, remote.registrationLevel ?: 0,
        remote.walkThrough.orEmpty().map {
            // Walk-through pages keep the server's order; order defaults to 0, and nothing here
            // sorts by it.
            WalkThroughDigitalSignDomain(it.title.orEmpty(), it.order ?: 0, it.imageId.orEmpty(), it.description.orEmpty())
        },
        remote.keySize ?: 0
    )
}

/** A device's documents (signed and pending), one document's detail and a signature's date. */
object DocumentMapper {
    /**
     * Shared by the signed and pending lists, so both are filled the same way.
     */
    private fun document(it: DocumentDigitalSignRemote) = DocumentDigitalSignDomain(
        it.trackingCode.orEmpty(), it.title.orEmpty(), it.iconId.orEmpty(), it.dateIconId.orEmpty(),
        it.fileName.orEmpty(), it.creationDate.orEmpty(), it.signDate.orEmpty()
    )

    /**
     * A missing user still yields a user with an empty id and name, never null.
     */
    private fun user(it: UserDigitalSignRemote?) = UserDigitalSignDomain(it?.userId.orEmpty(), it?.fullName.orEmpty())

    /**
     * Signature, hint and device are always built, with empty fields when the server omits them.
     */
    fun mapAllDocuments(remote: ResponseAllDocumentsDigitalSignRemote) = ResponseAllDocumentsDigitalSignDomain(
        SignatureDigitalSignDomain(remote.signature?.signatureImageId.orEmpty(), remote.signature?.expirationDate.orEmpty()),
        HintDigitalSignDomain(remote.hint?.title.orEmpty(), remote.hint?.description.orEmpty(), remote.hint?.imageId.orEmpty()),
        DeviceDigitalSignDomain(remote.device?.manufacture.orEmpty(), remote.device?.model.orEmpty()),
        remote.signedDocuments.orEmpty().map(::document),
        remote.pendingDocuments.orEmpty().map(::document)
    )

    /**
     * A missing document gives a detail of empty strings, hash algorithm 0, an empty owner and
     * user, and no signers.
     */
    fun mapDetailDocument(remote: ResponseDetailDocumentDigitalSignRemote) = remote.document.let {
        // Owner, user and each signer all go through user, so none of them is null.
        ResponseDetailDocumentDigitalSignDomain(
            it?.trackingCode.orEmpty(), it?.title.orEmpty(), it?.fileName.orEmpty(), it?.creationDate.orEmpty(),
            it?.signDate.orEmpty(), it?.description.orEmpty(), it?.fileUrl.orEmpty(), it?.content.orEmpty(),
            it?.hashAlgorithm ?: 0, user(it?.owner), user(it?.user), it?.signers.orEmpty().map(::user)
        )
    }

    /**
     * Only the signing date is carried over, empty when absent.
     */
    fun mapSignDocument(remote: ResponseSignDocumentDigitalSignRemote) = ResponseSignDocumentDigitalSignDomain(remote.signDate.orEmpty())
}

/** The identity the user verified (its parts null where the detail has none). */
object EkycMapper {
    /**
     * A missing name stays null, and first and last names pass through without defaults.
     */
    private fun name(it: ResponseOwnersInfoItemRemote?) = it?.let { ResponseOwnersInfoItemDomain(it.firstName, it.lastName) }

    /**
     * The national card and address are null when absent. Once present, their own fields default
     * to empty strings.
     */
    fun map(remote: ResponseUserIdentityVerificationEkycRetrieveRemote) = remote.detail.let { detail ->
        ResponseUserIdentityVerificationEkycRetrieveDomain(
            name(detail?.name), name(detail?.englishName), detail?.fatherName, detail?.birthDate,
            detail?.nationalCard?.let { ResponseNationalCardDomain(it.code.orEmpty(), it.serial.orEmpty()) },
            detail?.address?.let { ResponseAddressDomain(it.postalCode.orEmpty(), it.province.orEmpty(), it.city.orEmpty(), it.address.orEmpty()) }
        )
    }
}

/** A generated signing key with its page's texts. */
object GenerateMapper {
    /**
     * Fields go in as title, status text, key, image id and description, each empty when absent.
     */
    fun map(remote: ResponseGenerateDigitalSignRemote) = ResponseGenerateDigitalSignDomain(
        remote.title.orEmpty(), remote.statusText.orEmpty(), remote.key.orEmpty(), remote.imageId.orEmpty(), remote.description.orEmpty()
    )
}
