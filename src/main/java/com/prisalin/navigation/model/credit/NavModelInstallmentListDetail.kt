/*
 * Carries one installment contract's figures and display fields between Android components by
 * flattening them into a Parcel and rebuilding them through CREATOR. A Parcel holds no field
 * names, so writeToParcel and createFromParcel must touch the fields in exactly the same order and
 * with the same int or long width. Each nullable number or status is preceded by an int flag so
 * the reader knows whether a value follows.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelInstallmentListDetail(
    val endDate: Long?,
    val count: Int,
    val fundProviderCode: Int,
    val trackingCode: String?,
    val paidCount: Int,
    val paidAmount: Int,
    val prepayment: Int?,
    val startDate: Long?,
    val purchaseAmount: Int?,
    val status: NavContractStatus?,
    val title: String,
    val imageId: String,
    val overdueCount: Int,
    val color: Int,
    var remainAmount: Int,
    var startDateStr: String,
    var endDateStr: String?
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Null is marked by a lone 0, and a value is written as 1 followed by the value. So
        // endDate = null takes one int slot, while a set date takes an int and a long.
        if (endDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(endDate)
        }
        out.writeInt(count)
        out.writeInt(fundProviderCode)
        out.writeString(trackingCode)
        out.writeInt(paidCount)
        out.writeInt(paidAmount)

        if (prepayment == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(prepayment)
        }

        if (startDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(startDate)
        }

        if (purchaseAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(purchaseAmount)
        }

        // The enum goes across by its name, so the reader rebuilds it with valueOf. A name with no
        // matching constant would throw there.
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(status.name)
        }

        out.writeString(title)
        out.writeString(imageId)
        out.writeInt(overdueCount)
        out.writeInt(color)
        out.writeInt(remainAmount)
        out.writeString(startDateStr)
        out.writeString(endDateStr)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelInstallmentListDetail> =
            object : Parcelable.Creator<NavModelInstallmentListDetail> {
                override fun createFromParcel(source: Parcel): NavModelInstallmentListDetail {
                    // Arguments are evaluated top to bottom, so each named argument reads its slot
                    // in the order writeToParcel wrote it. The flag checks treat any nonzero flag
                    // as present. Strings written from non-null fields are forced with !!, while
                    // trackingCode and endDateStr may come back null.
                    return NavModelInstallmentListDetail(
                        endDate = if (source.readInt() == 0) null else source.readLong(),
                        count = source.readInt(),
                        fundProviderCode = source.readInt(),
                        trackingCode = source.readString(),
                        paidCount = source.readInt(),
                        paidAmount = source.readInt(),
                        prepayment = if (source.readInt() == 0) null else source.readInt(),
                        startDate = if (source.readInt() == 0) null else source.readLong(),
                        purchaseAmount = if (source.readInt() == 0) null else source.readInt(),
                        status = if (source.readInt() == 0) null else NavContractStatus.valueOf(source.readString()!!),
                        title = source.readString()!!,
                        imageId = source.readString()!!,
                        overdueCount = source.readInt(),
                        color = source.readInt(),
                        remainAmount = source.readInt(),
                        startDateStr = source.readString()!!,
                        endDateStr = source.readString()
                    )
                }

                override fun newArray(size: Int): Array<NavModelInstallmentListDetail?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
