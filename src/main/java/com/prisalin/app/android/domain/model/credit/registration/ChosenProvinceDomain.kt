/*
 * Holds a chosen province's uuid and name together with one CityDomain.
 */
package com.prisalin.app.android.domain.model.credit.registration

import com.prisalin.app.android.domain.model.provinces.CityDomain

data class ChosenProvinceDomain(val uuid : String, val name : String, val city : CityDomain)
