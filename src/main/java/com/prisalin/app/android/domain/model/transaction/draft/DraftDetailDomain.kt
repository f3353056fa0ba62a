/*
 * Immutable value holder for one draft's details; activityInfo keeps insertion order in both its
 * outer Int-keyed map and each inner String map.
 */
package com.prisalin.app.android.domain.model.transaction.draft

import java.util.LinkedHashMap

data class DraftDetailDomain(
        val status: String?,
        val color: Int,
        val imageId: String?,
        val title: String,
        val amount: Int,
        val message: String?,
        val activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>,
        val ticket: String,
        val fallbackUrl: String?)
