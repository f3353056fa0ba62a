/*
 * Carries the texts and figures of a bill confirmation across Android Parcel boundaries by writing
 * every field in a fixed order and reading them back in the same order through the parcel
 * constructor, which CREATOR calls. Nested objects are written inline by their own writeToParcel
 * and rebuilt by their own CREATOR. Each nullable nested object is preceded by a 1/0 presence
 * flag.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class BillConfirmInfo(
    val title: String,
    val amount: Int,
    val rightDescription: String,
    val rightValue: String,
    val leftDescription: String,
    val leftValue: String,
    val term: TermDomainView,
    val isFixLine: Boolean,
    val billConfirmDescription: NavigateBillConfirmNote? = null,
    val navModelBillWarning: NavModelBillWarning?,
    val navModelBillAlarmBox: NavModelBillAlarmBox?,
) : Parcelable {
    /**
     * Reads must mirror writeToParcel field for field, because a swapped or missing read shifts
     * every later value. The four description and value strings and the title are asserted
     * non-null, so a parcel holding null there throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        TermDomainView.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) NavigateBillConfirmNote.CREATOR.createFromParcel(
            parcel
        ) else null,
        if (parcel.readInt() != 0) NavModelBillWarning.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) NavModelBillAlarmBox.CREATOR.createFromParcel(parcel) else null,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(amount)
        parcel.writeString(rightDescription)
        parcel.writeString(rightValue)
        parcel.writeString(leftDescription)
        parcel.writeString(leftValue)
        // Term has no presence flag, so the constructor always calls its CREATOR at this position.
        term.writeToParcel(parcel, flags)
        // The boolean is stored as an int, 1 for true and 0 for false, and the reader treats any
        // non-zero value as true.
        parcel.writeInt(if (isFixLine) 1 else 0)
        // Writes flag 1 followed by the object, or flag 0 alone. The constructor reads the flag
        // first to decide whether to call the nested CREATOR, and the same pattern repeats for the
        // warning and alarm box.
        if (billConfirmDescription != null) {
            parcel.writeInt(1)
            billConfirmDescription.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (navModelBillWarning != null) {
            parcel.writeInt(1)
            navModelBillWarning.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (navModelBillAlarmBox != null) {
            parcel.writeInt(1)
            navModelBillAlarmBox.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BillConfirmInfo> {
        override fun createFromParcel(parcel: Parcel): BillConfirmInfo {
            return BillConfirmInfo(parcel)
        }

        override fun newArray(size: Int): Array<BillConfirmInfo?> {
            return arrayOfNulls(size)
        }
    }
}
