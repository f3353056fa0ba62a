package jk

import com.prisalin.navigation.model.bill.PlateDetailSecondPage

/** The plate as the 9-character number the backend keeps: two digits, the letter code, three digits, the region. */
fun toPlateString(plate: PlateDetailSecondPage): String = plate.first + plate.second.code + plate.third + plate.forth
