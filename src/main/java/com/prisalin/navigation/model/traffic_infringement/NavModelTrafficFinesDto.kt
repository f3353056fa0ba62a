/*
 * Carries a vehicle's paid and unpaid fines, plate data and total amount through Android parcels.
 * The Parcel constructor rebuilds an instance by reading fields in exactly the order writeToParcel
 * writes them, and CREATOR forwards createFromParcel to that constructor. Nested models are
 * written inline through their own writeToParcel and read back through their CREATORs.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class NavModelTrafficFinesDto(
    var paidFines: List<NavModelFine>,
    var notPaidFines: List<NavModelFine>,
    val plateDetail: NavModelPlateDetail?,
    val plateNo: String,
    val plateParts: NavModelPlateParts?,
    val totalAmount: NavModelTotalAmount,
    val vehicleImageId: String,
    val vehicleType: Int
) : Parcelable {
    /**
     * Reads must match writeToParcel field by field, because reordering either side shifts every
     * later read onto the wrong data. Each list arrives as an int count followed by that many
     * fines, so a count of 0 gives an empty ArrayList.
     */
    constructor(parcel: Parcel) : this(
        ArrayList<NavModelFine>().apply {
            repeat(parcel.readInt()) {
                NavModelFine.CREATOR.createFromParcel(parcel).run { add(this) }
            }
        },
        ArrayList<NavModelFine>().apply {
            repeat(parcel.readInt()) {
                NavModelFine.CREATOR.createFromParcel(parcel).run { add(this) }
            }
        },
        parcel.readInt().let {
            // A flag of 0 means writeToParcel saw a null plateDetail and wrote nothing more for
            // it; any other value means a NavModelPlateDetail follows.
            when (it) {
                0 -> null
                else -> NavModelPlateDetail.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readString()!!,
        parcel.readInt().let {
            when (it) {
                0 -> null
                else -> NavModelPlateParts.CREATOR.createFromParcel(parcel)
            }
        },
        NavModelTotalAmount.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        paidFines.also { parcel.writeInt(it.size) }.forEach { it.writeToParcel(parcel, flags) }
        notPaidFines.also { parcel.writeInt(it.size) }.forEach { it.writeToParcel(parcel, flags) }
        // Each nullable object is preceded by an int flag: a null writes only 0, otherwise 1 is
        // written followed by the object's own fields. plateParts below uses the same scheme.
        plateDetail?.let { parcel.writeInt(1).apply { it.writeToParcel(parcel, flags) } } ?: parcel.writeInt(0)
        parcel.writeString(plateNo)
        plateParts?.let { parcel.writeInt(1).apply { it.writeToParcel(parcel, flags) } } ?: parcel.writeInt(0)
        totalAmount.writeToParcel(parcel, flags)
        parcel.writeString(vehicleImageId)
        parcel.writeInt(vehicleType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelTrafficFinesDto> {
        override fun createFromParcel(parcel: Parcel): NavModelTrafficFinesDto {
            return NavModelTrafficFinesDto(parcel)
        }

        override fun newArray(size: Int): Array<NavModelTrafficFinesDto?> {
            return arrayOfNulls(size)
        }
    }
}
