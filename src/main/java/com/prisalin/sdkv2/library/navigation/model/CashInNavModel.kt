/*
 * Wraps a selected feature, a transaction type, an optional callback feature and a preferred flag
 * as a Parcelable. writeToParcel and the private constructor must keep the same field order.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class CashInNavModel(
    val infoSelectFeatureNavModel: SelectFeatureNavModel,
    val transactionType: Int,
    val callBackFeature: CallBackFeatureNavModel? = null,
    val preferred: Boolean
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        SelectFeatureNavModel.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else CallBackFeatureNavModel.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // The nested model is written inline with no presence flag, so it must be non-null. It
            // is read back directly through SelectFeatureNavModel.CREATOR.
            infoSelectFeatureNavModel.writeToParcel(out, flags)
            writeInt(transactionType)
            // Only the optional callback gets a 0/1 flag before its body.
            if (callBackFeature == null) {
                writeInt(0)
            } else {
                writeInt(1)
                callBackFeature.writeToParcel(out, flags)
            }

            // preferred is stored as 1 or 0 and read back as a nonzero test.
            writeInt(if (preferred) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CashInNavModel> {
        override fun createFromParcel(parcel: Parcel): CashInNavModel = CashInNavModel(parcel)
        override fun newArray(size: Int): Array<CashInNavModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashInNavModel> = Creator()
    }
}
