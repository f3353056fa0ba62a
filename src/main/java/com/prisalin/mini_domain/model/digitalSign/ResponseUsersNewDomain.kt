/*
 * Immutable holder of seven non-null strings: English and Persian first and last names, a serial
 * number, a province name and a locality name.
 */
package com.prisalin.mini_domain.model.digitalSign

data class ResponseUsersNewDomain(
    val englishName: String,
    val englishLastName: String,
    val serialNumber: String,
    val persianName: String,
    val persianLastName: String,
    val stateOrProvinceName: String,
    val localityName: String
)
