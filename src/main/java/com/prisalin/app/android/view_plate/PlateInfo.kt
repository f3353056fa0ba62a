package com.prisalin.app.android.view_plate

/**
 * A car plate as ViewPlate edits it: two digits, the letter's code, three digits and the two-digit
 * region, which together make the 9-character plate number the backend keeps.
 */
data class PlateInfo(val first: String, val second: String, val third: String, val forth: String)
