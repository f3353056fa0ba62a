/*
 * Parcelable navigation argument holding a prompt's store link, image, title, message and two
 * update flags.
 */
package com.prisalin.navigation.model.update

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NavModelForceUpdate(
    val updateAvailable: Boolean,
    val forceUpdate: Boolean,
    val storeUrl: String,
    val imageUrl: String,
    val title: String,
    val message: String
) : Parcelable
