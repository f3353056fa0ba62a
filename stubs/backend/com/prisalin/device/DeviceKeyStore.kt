// Stand-in for the device's Android keystore (a device: not rebuilt). The JVM has no
// "AndroidKeyStore" provider, so the app's encrypted preferences (a master key made and kept there)
// could not open under Robolectric. This provider holds the keys that the app generates in memory,
// for the life of the process, and hands them to the JVM's own ciphers.
package com.prisalin.device

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

object DeviceKeyStore : Provider("AndroidKeyStore", "1.0", "the device's keystore (stand-in)") {
    private val stored = Collections.synchronizedMap(mutableMapOf<String, Key>())

    init {
        putService(object : Service(this, "KeyStore", "AndroidKeyStore", Store::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = Store()
        })
        putService(object : Service(this, "KeyGenerator", "AES", Generator::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = Generator()
        })
    }

    /** Puts the keystore on this JVM, once. */
    fun install() {
        if (Security.getProvider(name) == null) Security.addProvider(this)
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = stored[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            stored[alias] = key
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            stored.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(stored.keys.toList())
        override fun engineContainsAlias(alias: String) = stored.containsKey(alias)
        override fun engineSize() = stored.size
        override fun engineIsKeyEntry(alias: String) = stored.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        override fun engineLoad(param: KeyStore.LoadStoreParameter?) = Unit
    }

    /**
     * On the JVM from the run's start (surefire's listener), before any test's app opens its
     * preferences.
     */
    class Installer : RunListener() {
        override fun testRunStarted(description: Description?) = install()
    }

    /**
     * Makes an AES key of the spec's size and keeps it under the spec's alias. The spec (an
     * android.security.keystore.KeyGenParameterSpec) is read by name: it comes from whichever
     * Robolectric sandbox runs the app.
     */
    class Generator : KeyGeneratorSpi() {
        private var spec: AlgorithmParameterSpec? = null
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) = throw IllegalStateException("a KeyGenParameterSpec is required")
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params
            random?.let { this.random = it }
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw IllegalStateException("a KeyGenParameterSpec is required")
        override fun engineGenerateKey(): SecretKey {
            val spec = checkNotNull(spec) { "not initialised" }
            fun read(name: String) = spec.javaClass.getMethod(name).invoke(spec)
            val size = (read("getKeySize") as Int).takeIf { it > 0 } ?: 256
            val bytes = ByteArray(size / 8).also(random::nextBytes)
            return SecretKeySpec(bytes, "AES").also { stored[read("getKeystoreAlias") as String] = it }
        }
    }
}
