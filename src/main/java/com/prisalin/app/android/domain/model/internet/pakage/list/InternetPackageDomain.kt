/*
 * Describes one internet package with its amount, duration, image id and an approval flag with its
 * message. Implementing Serializable lets it go through Java serialization.
 */
package com.prisalin.app.android.domain.model.internet.pakage.list

import java.io.Serializable

data class InternetPackageDomain(
    val bundleId: String,
    val amount: Int,
    val description: String,
    val title: String,
    val duration: Int,
    val imageId: String,
    val needApproval: Boolean,
    val approvalMessage: String
): Serializable
