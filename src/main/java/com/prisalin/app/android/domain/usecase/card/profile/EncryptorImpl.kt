package com.prisalin.app.android.domain.usecase.card.profile

import java.io.ByteArrayInputStream
import java.security.KeyFactory
import java.security.PublicKey
import java.security.cert.CertificateFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

/**
 * RSA with PKCS#1 padding. The cert is PEM or bare Base64, either a public key (X.509
 * SubjectPublicKeyInfo) or a whole certificate; the result is Base64.
 */
class EncryptorImpl : Encryptor {

    override fun encrypt(cert: String, value: String): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey(cert))
        return Base64.getEncoder().encodeToString(cipher.doFinal(value.toByteArray(Charsets.UTF_8)))
    }

    private fun publicKey(cert: String): PublicKey {
        val der = Base64.getMimeDecoder().decode(cert.lines().filterNot { it.startsWith("-----") }.joinToString(""))
        return if (cert.contains("CERTIFICATE")) {
            CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(der)).publicKey
        } else {
            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(der))
        }
    }
}
