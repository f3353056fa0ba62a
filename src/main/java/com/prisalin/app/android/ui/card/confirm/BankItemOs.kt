/*
 * Holds one bank entry as an immutable value that Parcelize makes parcelable, so it can travel
 * between Android components.
 */
package com.prisalin.app.android.ui.card.confirm

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Callers may omit code, imageId and providerImages, which default to null, and cardPrefixes,
 * which defaults to an empty list.
 */
@Parcelize
data class BankItemOs(
    val uid: String,
    val code: String? = null,
    val imageId: String? = null,
    val name: String,
    val xferCert: String,
    val providerImages: List<String>? = null,
    val profileCert: String,
    val cardPrefixes: List<String> = emptyList()
) : Parcelable
