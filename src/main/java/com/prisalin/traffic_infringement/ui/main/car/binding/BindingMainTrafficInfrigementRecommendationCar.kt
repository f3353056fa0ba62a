/*
 * Binding adapter that splits a plate number into text parts and hands them, with the plate detail
 * colors and image id, to a ViewCarPlate for display.
 */
package com.prisalin.traffic_infringement.ui.main.car.binding

import androidx.databinding.BindingAdapter
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementCarPlate
import com.prisalin.view_plate_number.ViewCarPlate

// Fills the plate only when the plate number is the plate char code plus seven digits long.
@BindingAdapter("car_plate_details")
fun setPlateDetails(viewPlate: ViewCarPlate, carPlateNo: NavModelTrafficInfringementCarPlate?) {
    val size = carPlateNo?.plateNo?.length
    // Example: a code of length 2 needs a 9-character plate number; characters 0–1, 4–6 and 7–8
    // become the text parts, and characters 2–3 are not passed.
    if (size == (carPlateNo?.plateDetailDto?.code?.length?.plus(7))) {
        carPlateNo?.let { car ->
                viewPlate.showPlate(
                car.plateNo.substring(0, 2),
                car.plateDetailDto.color,
                car.plateDetailDto.fontColor,
                    car.plateNo.substring(4, 7),
                    car.plateNo.substring(7, 9)
                ) {
                    // The callback gets its argument from showPlate and loads imageId into it.
                    LoadWithGlide.loadImage(it, car.plateDetailDto.imageId)
                }
            }
    }
}
