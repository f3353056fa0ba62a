/*
 * Bundles a top-up confirmation so it can pass through a Parcel: the charge type, operator
 * details, a color array, an amount, a cell number, an optional nested info object and name,
 * number and image fields. writeToParcel writes all fifteen properties in declaration order.
 * createFromParcel must read them in exactly that order, because a Parcel has no field names. The
 * optional info is preceded by a presence flag, and its own methods write and read it in the
 * middle of this stream.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class TopUpConfirmParams(
    val chargeType: Int = 0,
    val chargeTypeTitle: String = "",
    val description: String? = null,
    val operatorName: String = "",
    val operatorType: String? = null,
    val color: IntArray = IntArray(3),
    val amount: Int = 0,
    val amountDescription: String = "",
    val cellNumber: String = "",
    val operatorImageId: String = "",
    val info: TopUpInfoConfirmParams? = null,
    val name: String? =null,
    val number: String? =null,
    val imageId: String? =null,
    val simType : Int = 2
): Parcelable {

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<TopUpConfirmParams> {
                override fun createFromParcel(parcel: Parcel): TopUpConfirmParams {
                    // Properties with non-null types are read with !!. This relies on
                    // writeToParcel never writing null at those positions, which those types
                    // ensure.
                    return TopUpConfirmParams(
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.createIntArray()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        if (parcel.readInt() == 0) null else TopUpInfoConfirmParams.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<TopUpConfirmParams?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Only some properties are listed here. color goes through contentToString so that its numbers
     * print, for example [0, 0, 0] for the default, instead of the array's identity.
     */
    override fun toString(): String {
        return "TopUpConfirmParams(chargeType=$chargeType, chargeTypeTitle='$chargeTypeTitle', " +
                "description=$description, operatorName='$operatorName', color=${color.contentToString()}, " +
                "amount=$amount, amountDescription='$amountDescription', cellNumber='$cellNumber', " +
                "operatorImageId='$operatorImageId')"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(chargeType)
        parcel.writeString(chargeTypeTitle)
        parcel.writeString(description)
        parcel.writeString(operatorName)
        parcel.writeString(operatorType)
        parcel.writeIntArray(color)
        parcel.writeInt(amount)
        parcel.writeString(amountDescription)
        parcel.writeString(cellNumber)
        parcel.writeString(operatorImageId)
        // When info is present, this writes 1 followed by the info fields; otherwise it writes
        // just 0. The reader turns 0 back into null, and on any other value it passes the same
        // parcel position to TopUpInfoConfirmParams.CREATOR.
        info?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(number)
        parcel.writeString(imageId)
        parcel.writeInt(simType)
    }

    override fun describeContents(): Int {
        return 0
    }

}
