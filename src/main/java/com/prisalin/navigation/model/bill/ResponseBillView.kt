/*
 * Carries a bill's display data (amounts, identifiers, dates, a color list, a ticket and three
 * optional nested models) between Android components through a Parcel. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them, because Parcel values have no names.
 * The color list is written as a count followed by that many ints. Each nullable nested model is
 * written behind an int flag: 0 for null, 1 followed by the model's own fields.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class ResponseBillView(
    val amount: Int,
    val imageId: String?,
    val feeCharge: Int,
    val certFile: String,
    val billId: String,
    val name: String,
    val trackingCode: String?,
    val payId: String,
    val type: Int,
    val creationDate: Long,
    val payExpirationDate: String?,
    val colorRange: List<Int>,
    val ticket: String,
    val billConfirmDescription: NavigateBillConfirmNote? = null,
    val navModelBillWarning: NavModelBillWarning?,
    val navModelBillAlarmBox: NavModelBillAlarmBox?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResponseBillView> {
            override fun createFromParcel(parcel: Parcel): ResponseBillView {
                return ResponseBillView(parcel)
            }

            override fun newArray(size: Int): Array<ResponseBillView?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Nullable strings are read plainly, but each `!!` read throws NullPointerException if the
     * parcel holds null at that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.let {
            // The list length comes first, then that many ints; for example 3, 10, 20, 30 yields
            // [10, 20, 30], and a length of 0 makes the range 1..0 empty, giving an empty list.
            val array: MutableList<Int> = mutableListOf()
            (1..it.readInt()).forEach { _ ->
                array.add(it.readInt())
            }
            array.toList()
        },
        parcel.readString()!!,
        parcel.readInt().let {
            // Any non-zero flag is read as present, so the nested model's fields are read directly
            // from the same parcel position.
            if (it == 0) null else NavigateBillConfirmNote.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt().let {
            if (it == 0) null else NavModelBillWarning.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt().let {
            if (it == 0) null else NavModelBillAlarmBox.CREATOR.createFromParcel(parcel)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(amount)
        parcel.writeString(imageId)
        parcel.writeInt(feeCharge)
        parcel.writeString(certFile)
        parcel.writeString(billId)
        parcel.writeString(name)
        parcel.writeString(trackingCode)
        parcel.writeString(payId)
        parcel.writeInt(type)
        parcel.writeLong(creationDate)
        parcel.writeString(payExpirationDate)
        // The size goes first so the reader knows how many ints belong to the list before the
        // ticket string.
        parcel.writeInt(colorRange.size)
        colorRange.forEach {
            parcel.writeInt(it)
        }
        parcel.writeString(ticket)
        // apply returns the non-null receiver, so the elvis branch writing 0 runs only when the
        // field is null.
        billConfirmDescription?.apply {
            parcel.writeInt(1)
            writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        navModelBillWarning?.apply {
            parcel.writeInt(1)
            writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        navModelBillAlarmBox?.apply {
            parcel.writeInt(1)
            writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
    }

    /**
     * Returning 0 declares that no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }
}
