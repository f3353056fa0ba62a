/*
 * Carries the data an OTP payment step needs (amounts, URLs, wallet balance, transaction type,
 * pay-view texts) between Android components as a hand-written Parcelable. Every nullable Long or
 * Int is preceded by a 0/1 flag, and Strings use Parcel's own null handling. The reader must
 * consume values in the same order the writer produces them. isCancelable and featureName are
 * non-null and always written.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class NavModelOTP(
    val amount: Long? = null,
    val redirectUrl: String? = null,
    val payUrl: String? = null,
    val walletBalance: Long? = null,
    val transactionType: Int? = null,
    val isCancelable: Boolean = true,
    val featureName: String = "0",
    val cashInAmount: Long? = null,
    val payViewTitle: String? = null,
    val payViewButtonTitle: String? = null,
    val payViewAmount: Long? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavModelOTP> {
            // Kotlin evaluates named arguments in the order written here, so this order, not the
            // constructor's, must match writeToParcel.
            override fun createFromParcel(`in`: Parcel) = with(`in`) {
                NavModelOTP(
                    amount = readInt().let {
                        if (it == 0) null
                        else readLong()
                    },
                    redirectUrl = readString(),
                    payUrl = readString(),
                    walletBalance = readInt().let {
                        if (it == 0) null
                        else readLong()
                    },
                    transactionType = readInt().let {
                        if (it == 0) null
                        else readInt()
                    },
                    isCancelable = readInt() != 0,
                    featureName = readString()!!,
                    cashInAmount = readInt().let {
                        if (it == 0) null
                        else readLong()
                    },
                    payViewTitle = readString(),
                    payViewButtonTitle = readString(),
                    payViewAmount = readInt().let {
                        if (it == 0) null
                        else readLong()
                    }
                )
            }


            override fun newArray(size: Int): Array<NavModelOTP?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (amount == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(amount)
        }
        out.writeString(redirectUrl)
        out.writeString(payUrl)
        if (walletBalance == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(walletBalance)
        }
        if (transactionType == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(transactionType)
        }
        // Booleans are stored as an int because this code writes them as plain 1/0 values.
        out.writeInt(if (isCancelable) 1 else 0)
        out.writeString(featureName)
        if (cashInAmount == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(cashInAmount)
        }
        out.writeString(payViewTitle)
        out.writeString(payViewButtonTitle)
        if (payViewAmount == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(payViewAmount)
        }
    }
}
