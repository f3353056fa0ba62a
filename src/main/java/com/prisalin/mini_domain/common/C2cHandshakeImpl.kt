/*
 * Runs a client side of an ECDH handshake and signs card-to-card payment fields with it. A token
 * call makes a fresh EC key pair and sends its public key hex, scrambled in four chunks with a
 * random two-digit prefix. The server's reply, scrambled the same way, is unpacked into its public
 * key hex and a two-character prefix. Signing derives the shared secret from the two keys, uses
 * its uppercase hex as an HMAC-SHA256 key over the payment fields plus the server prefix, and
 * reorders the digest in chunks. The token must be created before signing, or signing throws;
 * without a server key, signing returns null.
 */
package com.prisalin.mini_domain.common

import handshake.C2CHandshake
import com.prisalin.mini_domain.model.cardToCard.RequestBodyPaymentC2CDomain
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class C2cHandshakeImpl : C2CHandshake {

    private val random = SecureRandom()
    /**
     * Set by createHandshakeToken; each call replaces it, so only the server key matching the
     * latest token gives the right secret.
     */
    private var keyPair: KeyPair? = null
    /**
     * First is the server public key hex in uppercase; second is the server's two-character
     * prefix.
     */
    private var handshakeResult: Pair<String, String>? = null

    /**
     * mod keeps the result non-negative, so -1 maps to 2 and gives 8.
     */
    override fun blockSizeFor(index: Int): Int = when (index.mod(3)) {
        1 -> 4
        2 -> 8
        else -> 2
    }

    /**
     * Null leaves any earlier parsed key in place.
     */
    override fun setServerKey(serverMeta: String?) {
        serverMeta?.let { handshakeResult = parseServerKey(it) }
    }

    override fun buildSignedPayload(data: RequestBodyPaymentC2CDomain, unit: Int, order: List<Int>): String? {
        if (keyPair == null) throw Exception("no client key found")
        if (handshakeResult == null) return null

        val factory = KeyFactory.getInstance("EC")

        val augmented = deriveSharedSecret(loadPrivateKey(factory), loadPublicKey(factory))

        val input = concatPaymentFields(data)

        val hmacKey = toHexString(augmented).uppercase()

        return formatSignature(hmacSha256Hex(input, hmacKey), unit, order)
    }

    override fun createHandshakeToken(): String {
        fun generateEcKeyPair(): KeyPair {
            val generator = KeyPairGenerator.getInstance("EC")
            generator.initialize(256)
            return generator.generateKeyPair()
        }

        val newKeyPair = generateEcKeyPair()
        keyPair = newKeyPair

        // The encoded public key is X.509; for buildTrace it must be 182 hex chars, so prefix plus
        // key gives 184 = 40+44+48+52.
        val publicHex = newKeyPair.public?.encoded?.let { toHexString(it) }

        return buildTrace(publicHex ?: "", randomTwoDigits())
    }

    /**
     * 7 becomes "07", so the prefix is always two chars.
     */
    private fun randomTwoDigits(): String = random.nextInt(100).let {
        if (it < 10) "0$it" else it.toString()
    }

    override fun toIndexList(input: String, topN: Int): List<Int> {
        val keys = topCharKeys(input, topN)
        val indexMap = keys.withIndex().associate { it.value to it.index }
        // Keys are distinct, so each index is the key's own position.
        return keys.map { indexMap[it]!! }
    }

    // Splits bucket id + key into four chunks, shuffles them and appends the labels of the new order.
    private fun buildTrace(publicKeyHex: String, bucketId: String): String {
        require(publicKeyHex.isNotBlank() || publicKeyHex.length == 182)

        // Piece i (length offsetOf(i)) goes to slot order[i]; e.g. [2,0,3,1] puts the 44-char
        // piece first and appends "13FB".
        val order = listOf(2, 0, 3, 1).shuffled()

        val shuffled = reorderChunks(listOf(0, 1, 2, 3), order, bucketId + publicKeyHex) { offsetOf(it) }
            .toString()

        return shuffled + order.joinToString(separator = "") { labelOf(it) }
    }

    private fun offsetOf(index: Int): Int = when (index) {
        0 -> 40
        1 -> 44
        2 -> 48
        3 -> 52
        else -> throw IllegalArgumentException("Unexpected index: $index")
    }

    private fun labelOf(index: Int): String = when (index) {
        0 -> "3"
        1 -> "B"
        2 -> "1"
        3 -> "F"
        else -> throw IllegalArgumentException("Unexpected index: $index")
    }

    private fun loadPrivateKey(factory: KeyFactory): PrivateKey {
        val encoded = keyPair?.private?.encoded
        return factory.generatePrivate(PKCS8EncodedKeySpec(encoded))
    }

    private fun loadPublicKey(factory: KeyFactory): PublicKey {
        val pubBytes = handshakeResult?.first?.let { hexToBytes(it) }
        return factory.generatePublic(X509EncodedKeySpec(pubBytes))
    }

    private fun deriveSharedSecret(priv: PrivateKey, pub: PublicKey): ByteArray {
        val agreed = KeyAgreement.getInstance("ECDH")
        agreed.init(priv)
        agreed.doPhase(pub, true)
        return agreed.generateSecret()
    }

    private fun charCounts(input: String) = input.groupingBy { it }.eachCount()

    private fun topCharKeys(input: String, topN: Int): String {
        val entries = sortedEntries(charCounts(input))

        return joinKeys(entries.take(topN))
    }

    private fun sortedEntries(map: Map<Char, Int>): MutableList<Map.Entry<Char, Int>> {
        val base = Comparator<Map.Entry<Char, Int>> { a, b -> b.value.compareTo(a.value) }
        // Ties on count are broken by character, descending: "aabbc" with topN 2 gives "ba".
        val primary = base.thenByDescending { it.key }
        return map.entries.sortedWith(primary).toMutableList()
    }

    /**
     * toMap keeps insertion order, so the sorted order survives.
     */
    private fun joinKeys(takeEntries: List<Map.Entry<Char, Int>>): String =
        takeEntries.map { it.toPair() }.toMap().keys.joinToString("")


    /**
     * Digest is cut into sig.length/unit chunks (unit must be non-zero); chunk k is placed at
     * position order[k]. For 64 chars, unit 4 and order [2,0,3,1], the result is chunks 1,3,0,2;
     * zip drops chunks beyond order's size.
     */
    private fun formatSignature(sig: String, unit: Int, order: List<Int>): String {
        return order
            .zip(sig.chunked(sig.length / unit))
            .toMap()
            .toList()
            .sortedBy { it.first }
            .toMap()
            .values
            .joinToString("")
    }

    private fun extractIndexes(encrypted: String): Array<Int> {
        // The four labels sit right after the 184 payload chars, as buildTrace appends them.
        return encrypted.substring(184, 188)
            .map { idToIndex(it.toString()) }
            .toTypedArray()
    }

    private fun reorderChunks(
        order: List<Int>,
        assignReferenceTo: List<Int>,
        rawKey: String,
        bit: (Int) -> Int
    ): StringBuilder {
        var prev = 0
        val pieces = Array<String?>(order.size) { null }
        for (idx in order) {
            // Pieces are cut from rawKey in the sequence given by order, each with the length bit
            // returns for its index.
            val len = bit(idx)
            pieces[idx] = rawKey.substring(prev, prev + len)
            prev += len
        }
        val reordered = Array<String?>(assignReferenceTo.size) { null }
        for ((i, j) in assignReferenceTo.withIndex()) {
            // Inverts nothing: piece i is written to slot j, so slots must be a permutation or
            // some stay null.
            reordered[j] = pieces[i]
        }
        return StringBuilder().apply {
            for (i in reordered.indices) {
                append(reordered[i])
            }
        }
    }

    /**
     * Inverse of labelOf.
     */
    private fun idToIndex(id: String): Int = when (id) {
        "3" -> 0
        "B" -> 1
        "1" -> 2
        "F" -> 3
        else -> throw IllegalArgumentException("Unexpected id: $id")
    }

    // Restores the chunk order given by the labels at 184..188; returns the key hex and the two-char prefix.
    private fun parseServerKey(serverKey: String): Pair<String, String> {
        val order = extractIndexes(serverKey)

        var prev = 0
        val pieces = order.indices.map {
            // Each cut length is that of the piece whose label points to this slot.
            val end = prev + offsetOf(order.indexOf(it))
            serverKey.substring(prev, end).also { prev = end }
        }
        val assembled = StringBuilder()
            .apply {
                // Appending pieces by label order undoes buildTrace's placement, restoring prefix
                // then key.
                order.forEachIndexed { _, i -> append(pieces[i]) }
            }.toString()


        return assembled.substring(2, 184).uppercase() to assembled.substring(0, 2)
    }

    private fun concatPaymentFields(data: RequestBodyPaymentC2CDomain): String {
        return buildString {
            append(data.userId)
            append(data.destinationPrefix)
            append(data.destinationPostfix)
            append(handshakeResult?.second)
            append(data.sourcePrefix)
            append(data.sourcePostfix)
            append(data.amount)
        }
    }

    private fun hmacSha256Hex(message: String, key: String): String {
        // The key bytes are the uppercase hex text, not the raw secret bytes.
        val keySpec = SecretKeySpec(key.toByteArray(), "HmacSHA256")

        val mac = Mac.getInstance("HmacSHA256")
            .apply { init(keySpec) }

        val digest = mac.doFinal(message.toByteArray())

        // 32-byte digest gives 64 lowercase hex chars.
        return toHexString(digest)
    }

    private fun hexToBytes(s: String): ByteArray {
        // Odd length throws IllegalStateException; non-hex pairs make toInt(16) throw.
        check(s.length % 2 == 0) { "Must have an even length" }
        return s.chunked(2)
            .map { it.toInt(16).toByte() }
            .toByteArray()
    }

    private fun toHexString(bytes: ByteArray): String =
        bytes.joinToString("") { "%02x".format(it) }
}
