package vehicleselector

import android.graphics.drawable.Drawable

/** One tab of the vehicle type selector: the vehicle type's code, its title and icon. */
class VehicleItem(private val code: Int, private val title: String?, private val icon: Drawable?) {
    fun code(): Int = code
    fun title(): String? = title
    fun icon(): Drawable? = icon
}

/** Told which vehicle the vehicle type selector's tabs picked, and at which tab. */
interface VehicleSelectedListener {
    fun onVehicleSelected(vehicleItem: VehicleItem, position: Int)
}
