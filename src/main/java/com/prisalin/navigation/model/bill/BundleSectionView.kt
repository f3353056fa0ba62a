/*
 * Parcels a titled group of bundles. The nullable title is written directly, and the nullable
 * bundle list is written as a presence flag, a count and then each BundleView in order.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class BundleSectionView(
    val title: String?,
    val bundles: List<BundleView>?
) : Parcelable {
    /**
     * Reads the flag, and only when it is non-zero reads the count followed by that many
     * BundleView records. An empty list therefore comes back empty rather than null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else mutableListOf<BundleView>().apply {
            val size = parcel.readInt()
            repeat(size) {
                add(BundleView.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        if (bundles != null) {
            parcel.writeInt(1)
            parcel.writeInt(bundles.size)
            bundles.forEach {
                it.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BundleSectionView> {
        override fun createFromParcel(parcel: Parcel): BundleSectionView {
            return BundleSectionView(parcel)
        }

        override fun newArray(size: Int): Array<BundleSectionView?> {
            return arrayOfNulls(size)
        }
    }
}
