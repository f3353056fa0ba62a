/*
 * Carries the outcome of an IPG cash-in (status, color, images, title, amount, messages, pay info,
 * result code and receipt rows) between Android components as a hand-written Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order,
 * because the parcel holds no field names. Each nullable Int, Long or list is preceded by an int
 * flag: 0 for null, 1 for present. Strings rely on Parcel's own null handling. Receipt rows are
 * written by their own writeToParcel and read back with the parcelize-generated creator.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class NavModelIpgCashIn(
    val status: String?,
    val color: Int?,
    val imageId: String?,
    val title: String?,
    val amount: Long?,
    val message: String?,
    val messageImageId: String?,
    val payInfo: String?,
    val paymentResult: Int?,
    val activityInfo: List<PaymentReceiptInfoNavModel>?
): Parcelable {

    /**
     * Lists every constructor field in declaration order; activityInfo appears through the list's
     * own toString.
     */
    override fun toString(): String {
        return "NavModelIpgCashIn(status=$status, color=$color, imageId=$imageId, title=$title, amount=$amount, message=$message, messageImageId=$messageImageId, payInfo=$payInfo, paymentResult=$paymentResult, activityInfo=$activityInfo)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelIpgCashIn> = object : Parcelable.Creator<NavModelIpgCashIn> {
            override fun createFromParcel(source: Parcel): NavModelIpgCashIn {
                return NavModelIpgCashIn(
                    source.readString(),
                    source.readInt().let {
                        // Flag 0 means color was null and nothing else was written for it; any
                        // other flag means an Int value follows.
                        if (it ==0) null
                        else source.readInt()
                    },
                    source.readString(),
                    source.readString(),
                    source.readInt().let {
                        if (it == 0) null
                        else source.readLong()
                    },
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt().let {
                        if (it == 0) null
                        else source.readInt()
                    },
                    source.readInt().let {
                        // Reads the list as flag, then size, then that many items; for example,
                        // flag 1 and size 2 read two receipt rows.
                        if (it == 0) null
                        else source.readInt().let { size ->
                            ArrayList<PaymentReceiptInfoNavModel>(size).apply {
                                var i = 0
                                while (i != size) {
                                    // Each item must have been written in the format this
                                    // generated creator expects, which is what the per-item
                                    // writeToParcel call below produces.
                                    add(parcelableCreator<PaymentReceiptInfoNavModel>().createFromParcel(source))
                                    i++
                                }
                            }
                        }
                    },
                )
            }

            override fun newArray(size: Int): Array<NavModelIpgCashIn?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(status)
        // Using a flag keeps null apart from 0: null writes only 0, while color 0 writes 1 then 0.
        if (color == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(color)
        }
        out.writeString(imageId)
        out.writeString(title)
        if (amount == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeLong(amount)
        }
        out.writeString(message)
        out.writeString(messageImageId)
        out.writeString(payInfo)
        if (paymentResult == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(paymentResult)
        }
        // An empty list writes 1 then size 0 and is read back as an empty list, not as null.
        if (activityInfo == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(activityInfo.size)
            activityInfo.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
