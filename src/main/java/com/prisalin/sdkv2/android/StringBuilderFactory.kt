package com.prisalin.sdkv2.android

/** Starts the StringBuilder that the SDK's models build their toString with. */
object StringBuilderFactory {
    fun create(start: String): StringBuilder = StringBuilder(start)
}
