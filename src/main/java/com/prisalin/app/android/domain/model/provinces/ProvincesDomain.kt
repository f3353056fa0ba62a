/*
 * Serializable province with a uuid, a name and its nested CityDomain list.
 */
package com.prisalin.app.android.domain.model.provinces

import java.io.Serializable

data class ProvincesDomain(val uuid: String, val name: String, val cities: List<CityDomain>) : Serializable
