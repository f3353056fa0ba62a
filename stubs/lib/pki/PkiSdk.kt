// Stand-in for the PKI SDK that keeps the digital sign's signing key on the device (no registry
// serves it). Called members only: getData tells whether this device holds a signing key; sign
// signs a document's content with it, making the key on the device's first signature. The stand-in
// keeps the one key pair of the device in its own shared preferences (whatever PIN package or
// terminal it is opened for); a signature is "<public key>.<signature>", both Base64, so that the
// backend can check it.
package pki

import android.content.Context
import android.util.Base64
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

class PkiSdk(@Suppress("unused") private val pinPackage: String) {

    private fun store(context: Context) = context.getSharedPreferences("pki_sdk", Context.MODE_PRIVATE)

    fun getData(context: Context): Boolean = store(context).contains(KEY)

    /** The content signed with the device's key by the document's hash algorithm (1 SHA-1, else SHA-256); null for no content. */
    fun sign(context: Context, content: String, hashAlgorithm: Int): String? {
        if (content.isEmpty()) return null
        val prefs = store(context)
        if (!prefs.contains(KEY)) {
            val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
            prefs.edit().putString(KEY, encode(pair.private.encoded)).putString(PUBLIC, encode(pair.public.encoded)).apply()
        }
        val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.decode(prefs.getString(KEY, ""), Base64.NO_WRAP)))
        val signature = Signature.getInstance(if (hashAlgorithm == 1) "SHA1withRSA" else "SHA256withRSA").run {
            initSign(key)
            update(content.toByteArray())
            sign()
        }
        return prefs.getString(PUBLIC, "") + "." + encode(signature)
    }

    private fun encode(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)

    private companion object {
        const val KEY = "key"
        const val PUBLIC = "public"
    }
}
