/*
 * Bundles payment fields and nested models into one Parcelable. writeToParcel appends every field
 * in declaration order and writes nested models inline through their own writeToParcel. The
 * Creator must read the same sequence and call each nested CREATOR at the matching position, so
 * adding or reordering a field requires changing both sides together.
 */
package com.prisalin.navigation.model.paymentDetail

import android.os.Parcel
import android.os.Parcelable

data class NavModelPaymentDetail(
    val isIpg: Boolean,
    val status: String,
    val color: Int,
    val imageId: String?,
    val title: String,
    val amount: Int,
    val message: String?,
    val navModelActivityInfo: List<NavModelActivityDetail>,
    val paymentResult: Int = 0,
    val isShareEnable: Boolean,
    val isBackEnable: Boolean,
    val autoDirect: Boolean,
    val redirectDetail: NavModelInAppRedirectDetail?,
    val topDescription: NavModelTransactionDetailsTopDescription? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isIpg) 1 else 0)
        parcel.writeString(status)
        parcel.writeInt(color)
        parcel.writeString(imageId)
        parcel.writeString(title)
        parcel.writeInt(amount)
        parcel.writeString(message)
        // The list is prefixed by its size, so two entries are written as the int 2 followed by
        // two title, flag, value groups.
        parcel.writeInt(navModelActivityInfo.size)
        navModelActivityInfo.forEach {
            it.writeToParcel(parcel, flags)
        }
        // This is written even when it keeps its default of 0, so the layout stays fixed.
        parcel.writeInt(paymentResult)
        parcel.writeInt(if (isShareEnable) 1 else 0)
        parcel.writeInt(if (isBackEnable) 1 else 0)
        parcel.writeInt(if (autoDirect) 1 else 0)
        // Each optional nested model is preceded by a 0 or 1 presence flag. After a 0 nothing
        // follows, and the reader returns null without consuming more data.
        if (redirectDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            redirectDetail.writeToParcel(parcel, flags)
        }
        if (topDescription == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            topDescription.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavModelPaymentDetail> {
        override fun createFromParcel(parcel: Parcel): NavModelPaymentDetail {
            // Arguments are positional and follow the write order. paymentResult is passed
            // explicitly here, so its default value is never used.
            return NavModelPaymentDetail(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                mutableListOf<NavModelActivityDetail>().apply {
                    // Reads the count written before the entries and decodes exactly that many, so
                    // a count of 0 yields an empty list.
                    val size = parcel.readInt()
                    (0 until size).forEach { _ ->
                        add(NavModelActivityDetail.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else NavModelInAppRedirectDetail.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NavModelTransactionDetailsTopDescription.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<NavModelPaymentDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelPaymentDetail> = Creator()
    }
}
