/*
 * Bundles a user's cards with a feature name, a transaction type, optional nested navigation
 * models and display flags so they can pass between screens as a Parcelable. writeToParcel hands
 * each card and each present nested model to that type's own writeToParcel. Creator reads them
 * back in the same order through those types' creators, so the write order and the read order must
 * match exactly.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class UserBankCardNavModel(
    val cards: List<CardNavModel>,
    val featureName: String?,
    val additionalInfoDpgNavModel: AdditionalInfoDpgNavModel? = null,
    val transactionType: Int,
    val callBackFeature: CallBackFeatureNavModel? = null,
    val preferred: Boolean,
    val isFullScreen : Boolean = false
) :
    Parcelable {
    override fun describeContents(): Int = 0

    /**
     * This reproduces the data-class format by hand, so a new property only shows up here if it is
     * added to this string.
     */
    override fun toString(): String =
        "UserBankCardNavModel(cards=$cards, featureName=$featureName, additionalInfoDpgNavModel=$additionalInfoDpgNavModel, transactionType=$transactionType, callBackFeature=$callBackFeature, preferred=$preferred, isFullScreen=$isFullScreen)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // cards is non-null, so it has no presence marker: the count is written, then each
            // card inline. Two cards write 2, then the first card's fields, then the second
            // card's.
            writeInt(cards.size)
            cards.forEach { it.writeToParcel(this, flags) }
            writeString(featureName)
            // Optional nested models are preceded by a 0/1 marker, and their data follows only
            // when the marker is 1.
            if (additionalInfoDpgNavModel == null) writeInt(0)
            else {
                writeInt(1)
                additionalInfoDpgNavModel.writeToParcel(this, flags)
            }
            writeInt(transactionType)
            if (callBackFeature == null) writeInt(0)
            else {
                writeInt(1)
                callBackFeature.writeToParcel(this, flags)
            }
            // Non-null Booleans are written as a plain 1 or 0 with no marker, and are read back
            // with != 0.
            writeInt(if (preferred) 1 else 0)
            writeInt(if (isFullScreen) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<UserBankCardNavModel> {
        override fun createFromParcel(parcel: Parcel): UserBankCardNavModel = UserBankCardNavModel(
            mutableListOf<CardNavModel>().apply {
                val size = parcel.readInt()
                repeat(size) { add(CardNavModel.CREATOR.createFromParcel(parcel)) }
            },
            parcel.readString(),
            if (parcel.readInt() == 0) null
            else parcelableCreator<AdditionalInfoDpgNavModel>().createFromParcel(parcel),
            parcel.readInt(),
            if (parcel.readInt() == 0) null
            else CallBackFeatureNavModel.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<UserBankCardNavModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
