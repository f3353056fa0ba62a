/*
 * Parcels an optional type code together with an optional list of internet packages. Each field is
 * prefixed with a 1/0 presence flag, so a null code and a code of 0 stay distinct.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class BundleView(
    val typeValue: Int?,
    val internetPackages: List<InternetPackageView>?
) : Parcelable {
    /**
     * The flag is read before the value in both fields. For a typeValue of 7 the parcel holds 1
     * then 7, and for null it holds just 0. The list is stored as a flag, then its size, then each
     * package in order.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() != 0) ArrayList<InternetPackageView>().also { list ->
            val size = parcel.readInt()
            repeat(size) {
                list.add(InternetPackageView.CREATOR.createFromParcel(parcel))
            }
        }
        else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (typeValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(typeValue)
        }
        if (internetPackages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(internetPackages.size)
            internetPackages.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BundleView> {
        override fun createFromParcel(parcel: Parcel): BundleView {
            return BundleView(parcel)
        }

        override fun newArray(size: Int): Array<BundleView?> {
            return arrayOfNulls(size)
        }
    }
}
