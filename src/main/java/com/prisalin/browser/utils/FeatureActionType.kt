/*
 * Maps integer action codes to feature actions, returning UNKNOWN for any code not listed.
 */
package com.prisalin.browser.utils

enum class FeatureActionType(private val code: Int) {
    UNKNOWN(-1),
    APP_SETTINGS(1000);

    fun getCode(): Int = code

    companion object {
        fun fromCode(code: Int): FeatureActionType {
            return values().firstOrNull { it.getCode() == code } ?: UNKNOWN
        }
    }
}
