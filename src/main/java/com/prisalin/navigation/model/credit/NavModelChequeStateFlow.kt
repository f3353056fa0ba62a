/*
 * Holds one cheque state step (title, type, description, image URL) with an optional nested
 * NavModelStepDomain, and parcels it field by field. The optional step domain is written as a 0 or
 * 1 presence marker. Only when the marker is 1 are the step domain's own fields written after it.
 * createFromParcel reads the marker first to decide whether to call NavModelStepDomain's creator.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelChequeStateFlow(
    val title: String,
    val type: Int,
    val description: String,
    val imageUrl:String,
    val stepDomain: NavModelStepDomain? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(title)
        out.writeInt(type)
        out.writeString(description)
        out.writeString(imageUrl)
        // The marker keeps the stream aligned. Without it, the reader could not tell whether the
        // next values belong to a step domain.
        if (stepDomain == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            stepDomain.writeToParcel(out, flag)
        }
    }

    companion object CREATOR : Parcelable.Creator<NavModelChequeStateFlow> {
        override fun createFromParcel(parcel: Parcel): NavModelChequeStateFlow {
            return NavModelChequeStateFlow(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null
                else NavModelStepDomain.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<NavModelChequeStateFlow?> {
            return arrayOfNulls(size)
        }
    }
}
