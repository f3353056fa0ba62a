/*
 * Joins first and last name with one space; a single missing part is dropped, and both missing
 * give null.
 */
package com.prisalin.mini_domain.model.user

fun makeFullName(firstName: String?, lastName: String?): String? {
    return when {
        firstName != null && lastName != null -> "$firstName $lastName"
        firstName == null && lastName == null -> null
        firstName == null && lastName != null -> lastName
        else -> firstName

    }
}
