/*
 * Holds the details shown when a bill is confirmed and makes them Parcelable so they can be passed
 * between Android components. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so adding or reordering a property means changing both in step.
 */
package com.prisalin.app.android.ui.bill.mobile

import android.os.Parcel
import android.os.Parcelable

import com.prisalin.navigation.model.bill.NavigateBillConfirmNote
import com.prisalin.navigation.model.bill.TermDomainView

data class BillConfirmInfo(
    val title: String,
    val amount: Int,
    val rightDescription: String,
    val rightValue: String,
    val leftDescription: String,
    val leftValue: String,
    val term: TermDomainView,
    val isFixLine: Boolean,
    val billConfirmDescription: NavigateBillConfirmNote? = null
) : Parcelable {
    /**
     * Each string and the term are asserted non-null, so a parcel holding null for any of them
     * throws NullPointerException; only billConfirmDescription may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(BillConfirmInfo::class.java.classLoader)!!,
        parcel.readInt() != 0,
        parcel.readParcelable(BillConfirmInfo::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(amount)
        parcel.writeString(rightDescription)
        parcel.writeString(rightValue)
        parcel.writeString(leftDescription)
        parcel.writeString(leftValue)
        parcel.writeParcelable(term, flags)
        // The Boolean is stored as an Int, 1 for true and 0 for false, and the read side treats
        // any nonzero value as true.
        parcel.writeInt(if (isFixLine) 1 else 0)
        parcel.writeParcelable(billConfirmDescription, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is what Android looks up when rebuilding the object from a parcel; newArray
     * returns an array of the requested size with every slot null.
     */
    companion object CREATOR : Parcelable.Creator<BillConfirmInfo> {
        override fun createFromParcel(parcel: Parcel): BillConfirmInfo {
            return BillConfirmInfo(parcel)
        }

        override fun newArray(size: Int): Array<BillConfirmInfo?> {
            return arrayOfNulls(size)
        }
    }
}
