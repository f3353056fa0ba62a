package com.prisalin.app.android.view_plate

/** A plate's parts checked and joined into its plate number, under each name its callers use. */
object PlateHelper {
    private fun String.digits(count: Int) = length == count && all { it.isDigit() }

    fun isValid(plate: PlateInfo) = plate.first.digits(2) && plate.second.isNotBlank() &&
        plate.third.digits(3) && plate.forth.digits(2)

    /** The plate number, or null while a part is missing or malformed. */
    fun getPlateNumber(plate: PlateInfo): String? =
        if (isValid(plate)) plate.first + plate.second + plate.third + plate.forth else null

    fun plateNumber(plate: PlateInfo) = getPlateNumber(plate)
}
