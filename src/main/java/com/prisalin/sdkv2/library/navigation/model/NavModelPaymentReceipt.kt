/*
 * Carries a payment receipt's display and redirect data between screens as a Parcelable, writing
 * every field in one fixed order in writeToParcel and reading it back in that same order through
 * the nested Creator. Strings go through writeString/readString, which carry null themselves.
 * Ints, the long, the boolean, the list and the nested models each get an int presence marker
 * first. The companion publishes a Creator instance as CREATOR. Any field added or moved must
 * change both methods identically, or every later read takes the wrong bytes.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class NavModelPaymentReceipt(
    val status: String?,
    val color: Int?,
    val imageId: String?,
    val title: String?,
    val amount: Long?,
    val message: String?,
    val messageImageId: String?,
    val statusImageId: String?,
    val payInfo: String?,
    val paymentResult: Int?,
    val activityInfo: List<PaymentReceiptInfoNavModel>?,
    var autoRedirect: Boolean?,
    val redirectDetail: InAppRedirectDetailNavModel?,
    val type: Int?,
    var redirectUrl: String?,
    val trackingCode: String?,
    val topDescription: InAppTopDescriptionNavModel?
) : Parcelable {

    /**
     * Returning 0 declares that the marshalled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable non-string values are preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        if (color == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(color)
        }
        parcel.writeString(imageId)
        parcel.writeString(title)
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(amount)
        }
        parcel.writeString(message)
        parcel.writeString(messageImageId)
        parcel.writeString(statusImageId)
        parcel.writeString(payInfo)
        if (paymentResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(paymentResult)
        }
        if (activityInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes before the elements so the reader knows how many nested records
            // follow; an empty list writes 1 then 0 and reads back as an empty list, not null.
            parcel.writeInt(activityInfo.size)
            for (model in activityInfo) {
                // Each element writes its own fields inline, so the reader must use that model's
                // own creator at the same position.
                model.writeToParcel(parcel, flags)
            }
        }
        // Copied into a local because autoRedirect is a var, and Kotlin will not smart-cast a
        // mutable property to non-null Boolean.
        val redirect = autoRedirect
        if (redirect == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The boolean is stored as an int, 1 for true and 0 for false.
            parcel.writeInt(if (redirect) 1 else 0)
        }
        if (redirectDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            redirectDetail.writeToParcel(parcel, flags)
        }
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        parcel.writeString(redirectUrl)
        parcel.writeString(trackingCode)
        if (topDescription == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            topDescription.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<NavModelPaymentReceipt> {
        override fun createFromParcel(`in`: Parcel): NavModelPaymentReceipt {
            // Named arguments are evaluated in the order written, so this list sets the read order
            // and must match the write order, not just the constructor.
            return `in`.run {
                NavModelPaymentReceipt(
                    status = readString(),
                    color = if (readInt() == 0) null else readInt(),
                    imageId = readString(),
                    title = readString(),
                    amount = if (readInt() == 0) null else readLong(),
                    message = readString(),
                    messageImageId = readString(),
                    statusImageId = readString(),
                    payInfo = readString(),
                    paymentResult = if (readInt() == 0) null else readInt(),
                    activityInfo = if (readInt() == 0) {
                        null
                    } else {
                        val size = readInt()
                        // Sized to the stored count, then filled by reading that many nested
                        // records in sequence.
                        ArrayList<PaymentReceiptInfoNavModel>(size).apply {
                            repeat(size) {
                                add(parcelableCreator<PaymentReceiptInfoNavModel>().createFromParcel(`in`))
                            }
                        }
                    },
                    autoRedirect = if (readInt() == 0) null else readInt() != 0,
                    redirectDetail = if (readInt() == 0) null
                    else parcelableCreator<InAppRedirectDetailNavModel>().createFromParcel(`in`),
                    type = if (readInt() == 0) null else readInt(),
                    redirectUrl = readString(),
                    trackingCode = readString(),
                    topDescription = if (readInt() == 0) null
                    else parcelableCreator<InAppTopDescriptionNavModel>().createFromParcel(`in`)
                )
            }
        }

        /**
         * Gives the framework a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<NavModelPaymentReceipt?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NavModelPaymentReceipt> = Creator()
    }
}
