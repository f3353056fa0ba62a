/*
 * Carries an optional tracking code, optional domain params and an optional mode across an Android
 * Parcel. writeToParcel and CREATOR must keep the same field order. Each nullable object or enum
 * is preceded by an int flag, 0 for null and 1 for present, which the reader checks before reading
 * anything further.
 */
package com.prisalin.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class TransactionDetail(

    val trackingCode: String?,

    val info: TransactionDetailDomainParams?,

    val mode: TransactionDetailsMode?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.trackingCode)
        if (this.info == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.info.writeToParcel(dest, flags)
        }
        if (this.mode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The mode is written as its constant name, and createFromParcel rebuilds it with
            // valueOf, which throws if the name is not a TransactionDetailsMode constant.
            dest.writeString(this.mode.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionDetail> = object : Parcelable.Creator<TransactionDetail> {
            override fun createFromParcel(source: Parcel): TransactionDetail {
                // Constructor arguments are evaluated left to right, so the reads happen in
                // exactly the order writeToParcel wrote them.
                return TransactionDetail(
                    source.readString(),
                    if (source.readInt() == 0) null else TransactionDetailDomainParams.CREATOR.createFromParcel(
                        source
                    ),
                    if (source.readInt() != 0) TransactionDetailsMode.valueOf(source.readString()!!) else null
                )
            }

            override fun newArray(size: Int): Array<TransactionDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
