/*
 * Holds a cheque status label and its colour as an Int, parcelled as one string followed by one
 * int.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class ChequeStatusDomain(val status: String,
                              val color: Int) : Parcelable {
    /**
     * The string is read before the int to mirror writeToParcel, and changing only one side
     * misaligns every later read. A null status string fails on !!.
     */
    private constructor(source: Parcel) : this(
            source.readString()!!,
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(status)
        writeInt(color)
    }

    override fun toString(): String = "ChequeStatusDomain(status='$status', color=$color)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChequeStatusDomain> = object : Parcelable.Creator<ChequeStatusDomain> {
            override fun createFromParcel(source: Parcel): ChequeStatusDomain = ChequeStatusDomain(source)
            override fun newArray(size: Int): Array<ChequeStatusDomain?> = arrayOfNulls(size)
        }
    }
}
