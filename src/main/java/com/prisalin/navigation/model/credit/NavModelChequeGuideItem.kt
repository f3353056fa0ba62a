/*
 * Holds one numbered entry of a cheque guide (a name, a value and two colour strings) and copies
 * it to and from a Parcel one field at a time.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelChequeGuideItem constructor(
    val index: Int,
    val name: String,
    val value: String,
    val indexColor: String,
    val valueBackgroundColor: String
) : Parcelable {
    class Creator : Parcelable.Creator<NavModelChequeGuideItem> {
        override fun newArray(size: Int): Array<NavModelChequeGuideItem?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): NavModelChequeGuideItem {
            // Reads in exactly the order writeToParcel writes: the Int index, then name, value,
            // indexColor and valueBackgroundColor. Changing the order on one side only would shift
            // every later field, and each !! throws if a string comes back null.
            return NavModelChequeGuideItem(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelChequeGuideItem> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(index)
        out.writeString(name)
        out.writeString(value)
        out.writeString(indexColor)
        out.writeString(valueBackgroundColor)
    }
}
