/*
 * Checks whether the installed package carries one of the accepted signing certificates. It asks
 * PackageManager for the first signer, hashes its bytes with SHA-1, Base64-encodes the digest and
 * looks the text up in a fixed list. checkSignature chains the two extension functions, and detect
 * reduces its three-way result to a boolean.
 */
package com.prisalin.app.android.domain.usecase.security.detector

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import java.security.MessageDigest

object AppSignatureValidator {

    /**
     * UNKNOWN covers a signer or hash that could not be obtained, as distinct from a hash that was
     * computed but did not match.
     */
    enum class Result {
        VALID,
        INVALID,
        UNKNOWN
    }

    /**
     * Base64 encoded SHA-1 hashes of the accepted signing certificates.
     */
    private val validSignatures = listOf(
        "UK9G3vz874p0FF8MntCfZ8ScxXc=",
        "vSQ7kRliiUFhmYAp4VR01J2/Bws=",
        "e4Mz3vF3UDDsdJDVeWwdgd/c83E="
    )

    /**
     * Before Android P the older signatures array is read, and from P on
     * signingInfo.apkContentsSigners is read. Only the first signer is returned, and first()
     * throws on an empty array instead of returning null.
     */
    fun Context.getAppSignature(): Signature? {
        val info = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES
            )
        } else {
            packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNING_CERTIFICATES
            )
        }
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            info.signatures.first()
        else
            info.signingInfo.apkContentsSigners.first()
    }

    fun Signature.hashSignature(): String? {
        return try {
            // Any exception while hashing, such as an unavailable algorithm, yields null, which
            // checkSignature turns into UNKNOWN.
            val digest = MessageDigest.getInstance("SHA")
            digest.update(toByteArray())
            Base64.encodeToString(digest.digest(), Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * For example, a computed hash that is missing from the list gives INVALID, and a null hash
     * gives UNKNOWN. detect treats both INVALID and UNKNOWN as a re-signed app.
     */
    fun checkSignature(context: Context): Result {
        val signature = context.getAppSignature() ?: return Result.UNKNOWN
        return signature.hashSignature()?.let { hash ->
            if (validSignatures.contains(hash)) Result.VALID else Result.INVALID
        } ?: Result.UNKNOWN
    }

    /** True when the app is not signed by one of the accepted certificates (re-signed). */
    fun detect(context: Context): Boolean = checkSignature(context) != Result.VALID
}
