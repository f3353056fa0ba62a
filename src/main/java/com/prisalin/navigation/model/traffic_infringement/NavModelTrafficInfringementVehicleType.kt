/*
 * Sends a vehicle type through a Parcel as its constant name, so reordering CAR and MOTOR does not
 * matter but renaming one breaks parcels already written.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

enum class NavModelTrafficInfringementVehicleType : Parcelable {
    CAR, MOTOR;

    companion object CREATOR : Parcelable.Creator<NavModelTrafficInfringementVehicleType> {
        override fun createFromParcel(parcel: Parcel): NavModelTrafficInfringementVehicleType {
            // A name with no matching constant makes valueOf throw IllegalArgumentException.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NavModelTrafficInfringementVehicleType?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }
}
