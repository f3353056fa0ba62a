/*
 * Serializable value of three nullable Ints, each defaulting to null.
 */
package com.prisalin.app.android.domain.model.profile

import java.io.Serializable

data class GenderDomain(val titleResId: Int? = null, val iconResId: Int? = null, val type: Int? = null) :  Serializable
