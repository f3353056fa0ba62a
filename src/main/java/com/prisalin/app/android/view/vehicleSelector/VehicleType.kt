/*
 * Lists the vehicle kinds, each with an integer code that vehicle items are matched against.
 */
package com.prisalin.app.android.view.vehicleSelector

enum class VehicleType(val code: Int) {
    ERROR(-2),
    UNKNOWN(-1),
    CAR(0),
    BIKE(1);

    companion object
}
