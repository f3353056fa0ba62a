/*
 * Describes a bank's card-to-card settings, such as registration mode, amount limits,
 * certificates, images and accepted card prefixes. Each instance draws its own randomId from
 * SecureRandom when it is built. The custom hashCode combines every other property in declaration
 * order.
 */
package com.prisalin.mini_domain.model.cardToCard

import java.security.SecureRandom

data class ResponseActiveBanksC2CDomain(
    val cardExternalRegistrationMode: RegistionMode = RegistionMode.UNKNOWN,
    val active: Boolean?,
    val uid: String?,
    val code: String? = null,
    val imageId: String? = null,
    val cardImageId: String? = null,
    val cardBankLogoImageId: String? = null,
    val colorRange: List<Int>? = null,
    val name: String?,
    val xferCert: String? = null,
    val providerImages: List<String>? = null,
    val profileCert: String? = null,
    val transferAmountMax: Int? = null,
    val transferAmountMin: Int? = null,
    val cardPrefixes: List<String>? = emptyList(),
    val responseBadgeDomainC2C: ResponseBadgeC2CDomain? = null,
    val responseDirectDebitDomainC2C: ResponseDirectDebitC2CDomain? = null,
    val xferCertUrl: String?,
    var randomId :Int =   SecureRandom().nextInt()
) {
    /**
     * Compares whole entries only, so for prefixes ["6037"] the argument "603799" gives false; a
     * null list or a null argument also gives false.
     */
    fun findFromPrefix(prefix: String?) =
        cardPrefixes?.any { it == prefix } ?: false

    // Instances never compare equal, not even to themselves.
    override fun equals(other: Any?): Boolean = false

    // randomId is left out of the hash.
    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 and then adds the next property's hash,
        // with null counting as 0; Int arithmetic wraps on overflow.
        var result = cardExternalRegistrationMode.hashCode()
        result = 31 * result + (active?.hashCode() ?: 0)
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (imageId?.hashCode() ?: 0)
        result = 31 * result + (cardImageId?.hashCode() ?: 0)
        result = 31 * result + (cardBankLogoImageId?.hashCode() ?: 0)
        result = 31 * result + (colorRange?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (xferCert?.hashCode() ?: 0)
        result = 31 * result + (providerImages?.hashCode() ?: 0)
        result = 31 * result + (profileCert?.hashCode() ?: 0)
        // The Int limits add their own value directly, so a max of 500 adds 500 after the
        // multiply.
        result = 31 * result + (transferAmountMax ?: 0)
        result = 31 * result + (transferAmountMin ?: 0)
        result = 31 * result + (cardPrefixes?.hashCode() ?: 0)
        result = 31 * result + (responseBadgeDomainC2C?.hashCode() ?: 0)
        result = 31 * result + (responseDirectDebitDomainC2C?.hashCode() ?: 0)
        result = 31 * result + (xferCertUrl?.hashCode() ?: 0)
        return result
    }
}
