/*
 * Wraps a nullable list of possibly null transaction entries for parceling. writeToParcel emits a
 * presence flag for the whole list and then its size. For each element it writes a 0/1 flag
 * followed by the element's fields. createFromParcel reads the same sequence back, so nulls inside
 * the list keep their positions.
 */
package com.prisalin.navigation.model.card2card

import android.os.Parcel
import android.os.Parcelable

data class NavModelRepeatTransActionList(
        var recommendations: List<NavModelRepeatTransAction?>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (recommendations == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Example: [a, null] writes 1, then 2, then 1 followed by a's fields, then 0.
            dest.writeInt(recommendations?.size ?: 0)
            recommendations?.forEach {
                if (it == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    it.writeToParcel(dest, flags)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<NavModelRepeatTransActionList> {
        override fun createFromParcel(parcel: Parcel): NavModelRepeatTransActionList {
            return NavModelRepeatTransActionList(
                    if (parcel.readInt() == 0) null else {
                        val lenTransActionList = parcel.readInt()
                        (0
                                until
                                lenTransActionList).map {
                            // A 0 flag puts null at that index without reading any element fields.
                            if (parcel.readInt() == 0) null else
                                NavModelRepeatTransAction.CREATOR.createFromParcel(parcel)
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<NavModelRepeatTransActionList?> {
            return arrayOfNulls(size)
        }
    }

}
