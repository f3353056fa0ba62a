/*
 * Maps each permission kind to a request code and an Android permission string.
 */
package com.prisalin.ui.utils

import android.Manifest

enum class PermissionsType(val code: Int, val permission: String) {
    CAMERA(2000, Manifest.permission.CAMERA),
    CONTACT(2010, Manifest.permission.READ_CONTACTS),
    AUDIO(2020, Manifest.permission.RECORD_AUDIO),
    LOCATION(2030, Manifest.permission.ACCESS_FINE_LOCATION),
    ;

    companion object {

        fun getValues(): Array<PermissionsType> {
            return entries.toTypedArray()
        }

        /**
         * Each input code goes through fromCode, with order and duplicates kept.
         */
        fun toPermissionStrings(input: IntArray): Array<String> {
            return input.map { fromCode(it).permission }.toTypedArray()
        }

        fun fromCode(code: Int): PermissionsType {
            // Unknown codes fall back to CAMERA, so 9999 becomes the camera permission string
            // rather than an error.
            return entries.find { it.code == code } ?: CAMERA
        }
    }
}
