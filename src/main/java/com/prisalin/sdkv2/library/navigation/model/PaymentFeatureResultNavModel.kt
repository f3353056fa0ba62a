package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable
import com.prisalin.sdkv2.android.StringBuilderFactory

data class PaymentFeatureResultNavModel(
    var amount: Long,
    var features: List<PaymentFeatureNavModel>
) : Parcelable {

    /**
     * The list is read as a count and then that many elements. A count of 0 gives an empty
     * ArrayList. Elements are decoded one after another, so a layout slip in one
     * PaymentFeatureNavModel corrupts everything after it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        ArrayList<PaymentFeatureNavModel>().apply {
            repeat(parcel.readInt()) {
                add(PaymentFeatureNavModel.CREATOR.createFromParcel(parcel))
            }
        })

    /**
     * Writes amount, then the size, then each element, matching the constructor's read order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(amount)
        writeInt(features.size)
        features.forEach {
            it.writeToParcel(this, flags)
        }
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return StringBuilderFactory.create("PaymentFeatureResultNavModel(amount=").append(amount).append(", features=")
            .append(features).append(')').toString()
    }

    companion object CREATOR : Parcelable.Creator<PaymentFeatureResultNavModel> {
        override fun createFromParcel(parcel: Parcel): PaymentFeatureResultNavModel {
            return PaymentFeatureResultNavModel(parcel)
        }

        override fun newArray(size: Int): Array<PaymentFeatureResultNavModel?> {
            return arrayOfNulls(size)
        }
    }
}
