/*
 * Immutable value describing one plate for toll screens, split into four text parts with optional
 * styling, an image URL and a vehicle code.
 */
package com.prisalin.mini_domain.model.toll

data class PlateItemInfoTollDomain(

        val first: String,

        val second: String,

        val third: String,

        val forth: String,

        val textColor: String?,

        val color: String?,

        val imageUrl: String?,

        val plateNo: String,

        val isLoading: Boolean = false,

        val vehicleCode: Int
)
