/*
 * Marks the payment DSL so nested scopes cannot implicitly reach outer receivers.
 */
package com.prisalin.sdkv2.android

@DslMarker
internal annotation class DigiPayDsl
