/*
 * Bundles an optional form, optional limits and a result text into one Parcelable for navigation.
 * Each nested object is written inline, as a 1/0 flag followed by the child's own fields, and
 * resultDesc comes last.
 */
package com.prisalin.navigation.model.cashout

import android.os.Parcel
import android.os.Parcelable

data class CashOutParam(
        var form: CashOutParamForm? = null,
        var info: CashOutInfoParam? = null,
        var resultDesc: String? = null

) : Parcelable {
    /**
     * Calls the children's creators on the same parcel, so each child must read exactly what its
     * writeToParcel wrote, or every later field is misread.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it != 0) CashOutParamForm.CREATOR.createFromParcel(parcel) else null },
            parcel.readInt().let { if (it != 0) CashOutInfoParam.CREATOR.createFromParcel(parcel) else null },
            parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        form?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        info?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        parcel.writeString(resultDesc)
    }

    companion object CREATOR : Parcelable.Creator<CashOutParam> {
        override fun createFromParcel(parcel: Parcel): CashOutParam {
            return CashOutParam(parcel)
        }

        override fun newArray(size: Int): Array<CashOutParam?> {
            return arrayOfNulls(size)
        }
    }
}
