/*
 * Carries top-up settings (a list of top-up items, an optional default package, amount bounds and
 * an amount factor) through an Android Parcel. writeToParcel writes the item count, then each
 * item, then four nullable longs. createFromParcel reads that same sequence back, so the two
 * methods must stay in step field for field.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable

data class TopUpInfoConfirmParams(
    val topupInfoItems: List<TopUpInfoItemConfirmParams> = listOf(),
    val defaultChargePackage: Long? = null,
    val maxAmount: Long? = null,
    val minAmount: Long? = null,
    val amountFactor: Long? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TopUpInfoConfirmParams> {
        /**
         * Named arguments are evaluated in the order written, so these reads run top to bottom and
         * must mirror writeToParcel exactly; reordering one shifts every later value.
         */
        override fun createFromParcel(parcel: Parcel): TopUpInfoConfirmParams = TopUpInfoConfirmParams(
            topupInfoItems = (0 until parcel.readInt()).map {
                TopUpInfoItemConfirmParams.CREATOR.createFromParcel(parcel)
            },
            defaultChargePackage = if (parcel.readInt() == 0) null else parcel.readLong(),
            maxAmount = if (parcel.readInt() == 0) null else parcel.readLong(),
            minAmount = if (parcel.readInt() == 0) null else parcel.readLong(),
            amountFactor = if (parcel.readInt() == 0) null else parcel.readLong()
        )

        override fun newArray(size: Int): Array<TopUpInfoConfirmParams?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        topupInfoItems.let {
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // Each nullable long gets a presence flag: null writes only 0, while 500 writes 1 and then
        // 500.
        defaultChargePackage.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        maxAmount.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        minAmount.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        amountFactor.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
    }
}
