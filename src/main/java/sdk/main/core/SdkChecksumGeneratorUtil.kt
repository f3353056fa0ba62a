/*
 * Produces a request checksum from the date, device id, key and app id. These four values build a
 * 23-character seed, which is appended to the JSON payload and hashed with SHA-256. Selected hex
 * digits of the hash are then shifted. Each hashPart function XOR-folds chosen characters of one
 * input into an int. mixInts combines four such ints, and mixToChar maps the result onto CHARS.
 * Nothing holds state, so equal inputs give equal checksums.
 */
package sdk.main.core

import java.nio.charset.Charset
import java.security.MessageDigest

abstract class SdkChecksumGeneratorUtil {
    companion object {
        // Hashes the payload together with a seed derived from the request fields,
        // then shifts the hex digits found at fixed positions.
        fun computeChecksum(json: String, date: String, deviceId: String, appKey: String, appId: String): String {
            val seed = buildSeed(date, deviceId, appKey, appId)
            val combined = json + seed
            // A hashing exception yields a fixed non-hex string instead of throwing.
            val rawHash = sha256Hex(combined) ?: return "checksum_calc_failed"
            val sb = StringBuffer(rawHash)
            // The digest has 64 hex characters, so every position up to 55 exists. Each
            // replacement swaps one char for one char, so the length stays 64.
            for (pos in intArrayOf(1,2,3,5,8,13,21,34,55)) {
                sb.replace(pos, pos+1, shiftHexChar(sb[pos]))
            }
            return sb.toString()
        }

        // XORs the characters at the given positions (when present) into the seed.
        fun xorChars(s: String, seed: Int, positions: Array<Int>): Int =
            positions.fold(seed) { acc, pos -> if (pos < s.length) acc xor s[pos].code else acc }

        /**
         * Infix calls share one precedence and group left to right, so (a shl 6) xor a ushr 13
         * means ((a shl 6) xor a) ushr 13. Int overflow wraps, so the result may be negative.
         */
        fun mixInts(a: Int, b: Int, c: Int, d: Int): Int =
            (((a and 0x19999999) shl 18) xor ((a shl 6) xor a ushr 13)) xor
                    (((b and 0x19999998) shl 2) xor ((b shl 2) xor b ushr 27)) xor
                    (((c and 0x19999998) shl 7) xor ((c shl 13) xor c ushr 21)) xor
                    (((d and 0x1999998c) shl 13) xor ((d shl 3) xor d ushr 12))

        private val CHARS = arrayOf(
            'v','N','p','B','&','V','T','^','z','4','(','j','0','A','d','f','i','c',
            'g','K','u','a','8','W','9','!','o','2','q','e','P','r','6','7','t','*',
            'L','s','y','Z','F','R','J','O','m','n','1','S','b','w','x','%','D','E',
            'h','U','M','5','@','$',')','Q','#','3'
        )

        // Maps the mixed value onto an index into CHARS.
        fun mixToChar(a: Int, b: Int, c: Int, d: Int): Char {
            // Kotlin % keeps the dividend's sign, so m lies in -255..255.
            val m = mixInts(a, b, c, d) % 256
            // For m in 0..255, m % 128 halved gives 0..63, matching the 64 entries of CHARS. Both
            // XOR masks are below 64 and keep idx in that range. Example: m = 201 gives 73, then
            // 36; 36 xor 0x25 = 1; m is odd, so 1 xor 0x3B = 58.
            var idx = (m % 128).ushr(1)
            if (m > 127) idx = idx xor 0x25
            if (m % 2 == 1) idx = idx xor 0x3B
            return CHARS[idx]
        }

        /**
         * Example: hashPartB("AB") folds 0 with 'A' (65) and 'B' (66) to 3, skipping positions
         * past the end. For ASCII input each part stays within 0..255.
         */
        fun hashPartA(s: String) = xorChars(s, 0x33, arrayOf(0,1,2,7,8,11,13,15,18,19,20,24,25,26,30,31,32,38,39))
        fun hashPartB(s: String) = xorChars(s, 0x00, arrayOf(0,1,3,5,6,10,11,15,17,32,40))
        fun hashPartC(s: String) = xorChars(s, 0xC6, arrayOf(1,4,6,8,10,13,14,15,21,25,28,30))
        fun hashPartD(s: String) = xorChars(s, 0x90, arrayOf(2,3,5,7,8,9,11,14,16,17,22,23,26,29,30))
        fun hashPartE(s: String) = xorChars(s, 0x27, arrayOf(0,1,2,3,4,9,12,16,19,22,23,24))
        fun hashPartF(s: String) = xorChars(s, 0x23, arrayOf(1,4,7,9,11,13,15,16,20,21,23,30,31,35,38))
        fun hashPartG(s: String) = xorChars(s, 0x0F, arrayOf(3,4,8,9,15,16,17,21,15,17,19,22,24,25,26,32,35,37))
        fun hashPartH(s: String) = xorChars(s, 0xF7, arrayOf(0,1,2,4,5,6,7,8,9,10,13,16,18,19))
        fun hashPartI(s: String) = xorChars(s, 0x1A, arrayOf(0,10,20,30,40,50,60,70))
        fun hashPartJ(s: String) = xorChars(s, 0x4B, arrayOf(2,5,6,7,10,13,16,20,31,33,37))

        /**
         * The argument order is date, deviceId, key, app id, matching the call in computeChecksum.
         * Character i uses formula i % 3, so i = 0, 3, 6 share the first formula.
         */
        fun buildSeed(date: String, deviceId: String, apiKey: String, packageName: String): String {
            val sb = StringBuilder()
            for (i in 0 until 23) {
                when (i % 3) {
                    0 -> sb.append(mixToChar(
                        hashPartC(date) + hashPartB(deviceId) * i + hashPartG(packageName),
                        hashPartE(apiKey) * hashPartI(date) + i,
                        hashPartE(date) + hashPartJ(date) + hashPartC(deviceId) + i * i,
                        hashPartA(apiKey) * i * hashPartH(deviceId) + hashPartB(packageName) * 134
                    ))
                    1 -> sb.append(mixToChar(
                        hashPartD(apiKey) + i + hashPartI(deviceId) + hashPartF(date),
                        (hashPartD(packageName) * 2) + (hashPartE(apiKey) * hashPartH(packageName)) * i,
                        hashPartB(deviceId) + (i * 83) + hashPartB(deviceId) * hashPartG(packageName),
                        8 + i * i + hashPartB(date) * hashPartA(deviceId)
                    ))
                    2 -> sb.append(mixToChar(
                        hashPartG(apiKey) * hashPartJ(packageName) + i * i * hashPartF(deviceId),
                        (hashPartJ(date) * 3 * hashPartD(apiKey) * i),
                        hashPartE(apiKey) * i + hashPartC(deviceId) * hashPartA(packageName),
                        hashPartJ(apiKey) * hashPartC(date) * hashPartD(packageName) + i * i * i
                    ))
                }
            }
            return sb.toString()
        }

        /**
         * Adds 2 modulo 16 to a lowercase hex digit, for example 'e' becomes "0" and '9' becomes
         * "b". sha256Hex emits only lowercase digits.
         */
        fun shiftHexChar(c: Char): String = when (c) {
            '0' -> "2"; '1' -> "3"; '2' -> "4"; '3' -> "5"; '4' -> "6"
            '5' -> "7"; '6' -> "8"; '7' -> "9"; '8' -> "a"; '9' -> "b"
            'a' -> "c"; 'b' -> "d"; 'c' -> "e"; 'd' -> "f"; 'e' -> "0"
            'f' -> "1"; else -> "0"
        }

        fun sha256Hex(input: String): String? =
            try {
                val bytes = MessageDigest.getInstance("SHA-256").apply { update(input.toByteArray(Charset.forName("UTF-8"))) }.digest()
                // %02x prints each byte, including negative ones, as two lowercase hex digits,
                // giving 64 characters for the 32-byte digest.
                bytes.joinToString("") { b -> String.format("%02x", b) }
            } catch (e: Exception) { null }
    }
}
