/*
 * Parcelable data for a top-up confirm button press: charge type, amount, operator id, target
 * number, number type, a per-instance id and optional deep link parameters. Each nullable
 * non-String field is written behind an Int marker: 1 followed by the value when present, 0 alone
 * when absent. The constructor reads the marker first to decide whether a value follows, so the
 * write and read orders must stay identical.
 */
package com.prisalin.app.android.ui.topUp.confirm

import android.os.Parcel
import android.os.Parcelable
import com.prisalin.app.android.intent.handler.TopupDeepLinkParams
import java.util.UUID

data class ButtonClick(
        val chargeType: Int?,
        val amount: Int?,
        val operatorId: Int?,
        val targetedCellNumber: String?,
        val cellNumberType: Int,
        val uuid: String = UUID.randomUUID().toString(),
        val deepLinkParams: TopupDeepLinkParams? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it != 0) parcel.readInt() else null },
            parcel.readInt().let { if (it != 0) parcel.readInt() else null },
            parcel.readInt().let { if (it != 0) parcel.readInt() else null },
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt().let { if (it != 0) TopupDeepLinkParams.CREATOR.createFromParcel(parcel) else null }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // apply returns its receiver, which is non-null here, so the elvis run block executes only
        // when the field is null.
        chargeType?.apply {
            parcel.writeInt(1)
            parcel.writeInt(chargeType)
        } ?: run {
            parcel.writeInt(0)
        }

        amount?.apply {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        } ?: run {
            parcel.writeInt(0)
        }

        operatorId?.apply {
            parcel.writeInt(1)
            parcel.writeInt(operatorId)
        } ?: run {
            parcel.writeInt(0)
        }

        parcel.writeString(targetedCellNumber)
        parcel.writeInt(cellNumberType)
        // The uuid is written between cellNumberType and the deep link marker, the same position
        // the constructor reads it from.
        parcel.writeString(uuid)
        deepLinkParams?.apply {
            parcel.writeInt(1)
            deepLinkParams.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ButtonClick> {
        override fun createFromParcel(parcel: Parcel): ButtonClick {
            return ButtonClick(parcel)
        }

        override fun newArray(size: Int): Array<ButtonClick?> {
            return arrayOfNulls(size)
        }
    }

}
