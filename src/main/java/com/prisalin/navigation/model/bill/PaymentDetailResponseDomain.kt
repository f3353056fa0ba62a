/*
 * Describes a payment result screen and moves it through a Parcel, including a nested map of
 * activity details and an optional redirect. Nested ActivityDetailDomain and
 * NavModelInAppRedirectDetail values are written inline with their own writeToParcel and read back
 * with their parcel constructors. Their field order must therefore match both here and in those
 * classes.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

data class PaymentDetailResponseDomain(
    val status: String,
    val color: Int,
    val imageId: String?,
    val title: String,
    val amount: Int,
    val message: String?,
    val activityInfo: LinkedHashMap<Int, LinkedHashMap<String, ActivityDetailDomain>>,
    val isShareEnable: Boolean,
    val isBackEnable: Boolean,
    val autoDirect: Boolean,
    val redirectDetail: NavModelInAppRedirectDetail?
) : Parcelable {
    /**
     * Reads every field in the exact order writeToParcel writes them, so any change to one side
     * must be mirrored on the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        LinkedHashMap<Int, LinkedHashMap<String, ActivityDetailDomain>>().apply {
            // Each count read here sets how many entries follow. For example, the map {7: {"a":
            // d}} is stored as 1, 7, 1, "a", then d's flag and string.
            repeat(parcel.readInt()) {
                put(parcel.readInt(),
                    LinkedHashMap<String, ActivityDetailDomain>().apply {
                        repeat(parcel.readInt()) {
                            put(parcel.readString()!!, ActivityDetailDomain(parcel))
                        }
                    }
                )
            }
        },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt().takeIf { it != 0 }?.let {
            NavModelInAppRedirectDetail(parcel)
        }
    ) {
    }

    override fun toString(): String {
        return "PaymentDetailResponseDomain(status='$status', color=$color, imageId=$imageId, title='$title', amount=$amount, message=$message, activityInfo=$activityInfo, isShareEnable=$isShareEnable, isBackEnable=$isBackEnable, autoDirect=$autoDirect, redirectDetail= $redirectDetail)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeInt(color)
        parcel.writeString(imageId)
        parcel.writeString(title)
        parcel.writeInt(amount)
        parcel.writeString(message)
        // Sizes come before entries so the reader knows how many to consume. LinkedHashMap
        // iterates in insertion order, so the read-back order matches.
        parcel.writeInt(activityInfo.size)
        activityInfo.forEach { entry ->
            parcel.writeInt(entry.key)
            parcel.writeInt(entry.value.size)
            entry.value.forEach {
                parcel.writeString(it.key)
                it.value.writeToParcel(parcel, 0)
            }
        }
        parcel.writeInt(if (isShareEnable) 1 else 0)
        parcel.writeInt(if (isBackEnable) 1 else 0)
        parcel.writeInt(if (autoDirect) 1 else 0)
        // Writes the marker that the reader's takeIf check consumes.
        if (redirectDetail != null) {
            parcel.writeInt(1)
            redirectDetail.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentDetailResponseDomain> {
        override fun createFromParcel(parcel: Parcel): PaymentDetailResponseDomain {
            return PaymentDetailResponseDomain(parcel)
        }

        override fun newArray(size: Int): Array<PaymentDetailResponseDomain?> {
            return arrayOfNulls(size)
        }
    }
}
