/*
 * Carries a bill term's fields across Android Parcels, pairing a hand-written writeToParcel with a
 * CREATOR whose createFromParcel reads the same values back in the same order. Each nullable
 * number, list and nested object is preceded by an int marker, 1 for present and 0 for null, while
 * nullable strings rely on the Parcel's own null handling. Both methods must change together:
 * adding, removing or reordering a field on one side shifts every later read.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class TermDomainView(
    val amount: Int?,
    val imageId: String?,
    val colorRange: List<Int>?,
    val feeCharge: Int?,
    val billId: String?,
    val name: String?,
    val termTypeValue: Int,
    val trackingCode: String?,
    val payId: String,
    val type: Int,
    val creationDate: Long?,
    val expirationDate: String?,
    val phoneNumber: String,
    val billType: Int? = null,
    val navModelBillWarning: NavModelBillWarning?,
    val navModelBillAlarmBox: NavModelBillAlarmBox?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TermDomainView> {
        override fun createFromParcel(parcel: Parcel): TermDomainView {
            // Kotlin evaluates these named arguments in the order written, so this listing is the
            // read order and must mirror writeToParcel line for line.
            return TermDomainView(
                amount = if (parcel.readInt() == 0) null else parcel.readInt(),
                imageId = parcel.readString(),
                colorRange = if (parcel.readInt()==0) null else {
                    // After a marker of 1, the size comes next, then that many ints; colors of [5,
                    // 9] appear in the parcel as 1, 2, 5, 9.
                    val size = parcel.readInt()
                    ArrayList<Int>(size).let {
                        repeat(size) { _ ->
                            it.add(parcel.readInt())
                        }
                        it
                    }
                },
                feeCharge = if (parcel.readInt()==0) null else parcel.readInt(),
                billId = parcel.readString(),
                name = parcel.readString(),
                termTypeValue = parcel.readInt(),
                trackingCode = parcel.readString(),
                payId = parcel.readString()!!,
                type = parcel.readInt(),
                creationDate = if (parcel.readInt()==0) null else parcel.readLong(),
                expirationDate = parcel.readString(),
                phoneNumber = parcel.readString()!!,
                billType = if (parcel.readInt()==0) null else parcel.readInt(),
                navModelBillWarning = if (parcel.readInt()==0) null else NavModelBillWarning.CREATOR.createFromParcel(parcel),
                navModelBillAlarmBox = if (parcel.readInt()==0) null else NavModelBillAlarmBox.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<TermDomainView?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null amount writes only 0, so the reader skips the value read; an amount of 42 writes
        // 1 then 42.
        amount?.let {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        } ?: parcel.writeInt(0)
        parcel.writeString(imageId)
        colorRange?.let {
            parcel.writeInt(1)
            parcel.writeInt(colorRange.size)
            colorRange.forEach {
                parcel.writeInt(it)
            }
        } ?: parcel.writeInt(0)
        feeCharge?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(billId)
        parcel.writeString(name)
        parcel.writeInt(termTypeValue)
        parcel.writeString(trackingCode)
        parcel.writeString(payId)
        parcel.writeInt(type)
        creationDate?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(expirationDate)
        parcel.writeString(phoneNumber)
        billType?.let {
            parcel.writeInt(1)
            parcel.writeInt(billType)
        } ?: parcel.writeInt(0)
        // The nested object writes its own fields right after the marker, using the same flags,
        // and is read back through its CREATOR.
        navModelBillWarning?.let {
            parcel.writeInt(1)
            navModelBillWarning.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        navModelBillAlarmBox?.let {
            parcel.writeInt(1)
            navModelBillAlarmBox.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }
}
