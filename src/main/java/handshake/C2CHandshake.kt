package handshake

import com.prisalin.mini_domain.model.cardToCard.RequestBodyPaymentC2CDomain

/**
 * The key exchange that signs a card-to-card payment: the client's handshake token goes out with
 * the payment config request, the server's key comes back, and the payment body is signed with
 * the secret both share.
 */
interface C2CHandshake {
    fun blockSizeFor(index: Int): Int
    fun setServerKey(serverMeta: String?)
    fun buildSignedPayload(data: RequestBodyPaymentC2CDomain, unit: Int, order: List<Int>): String?
    fun createHandshakeToken(): String
    fun toIndexList(input: String, topN: Int): List<Int>
}
