/*
 * Serializable city with a required uuid and name; equality compares both.
 */
package com.prisalin.app.android.domain.model.provinces

import java.io.Serializable

data class CityDomain(val uuid: String, val name: String) : Serializable
