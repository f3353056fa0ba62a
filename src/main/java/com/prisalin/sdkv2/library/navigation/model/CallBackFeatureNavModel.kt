/*
 * Passes a feature name and an optional protection state and transaction type through an Android
 * Parcel, writing and reading the fields in one shared order.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class CallBackFeatureNavModel(
    var featureName: String? = null,
    var protectionState: Int?,
    var transactionType: Int?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CallBackFeatureNavModel> {
        override fun createFromParcel(parcel: Parcel): CallBackFeatureNavModel {
            return CallBackFeatureNavModel(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CallBackFeatureNavModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(featureName)
        // For example, protectionState 5 with transactionType null writes the ints 1, 5, 0 after
        // the name.
        protectionState?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        transactionType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
