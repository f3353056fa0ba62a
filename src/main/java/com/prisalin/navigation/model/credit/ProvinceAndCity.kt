/*
 * Names the two address levels, province and city, as plain constants.
 */
package com.prisalin.navigation.model.credit

enum class ProvinceAndCity {
    PROVINCE, CITY
}
