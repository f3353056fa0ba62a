/*
 * Holds profile fields to send in an update, with every field nullable and defaulting to null.
 */
package com.prisalin.mini_domain.model.namakAbroud

/**
 * Callers may pass only the fields they set, using named arguments; birthDate is a Long and gender
 * an Int.
 */
data class RequestUpdateProfile(
        val name: String? = null,
        val surname: String? = null,
        val email: String? = null,
        val nationalCode: String? = null,
        val birthDate: Long? = null,
        val phoneNumber: String? = null,
        val gender: Int?= null,
        val cellNumber: String? = null,
        val postalCode: String? = null,
        val ssno: String? = null,
        val address: String? = null)
