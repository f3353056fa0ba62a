/*
 * Holds optional text, path, method and data as a Parcelable. Every field may be null, so the
 * strings are written and read without assertions, while the nullable Int needs an extra flag int.
 * NavModelPaymentDetail embeds this model inline behind its own presence flag.
 */
package com.prisalin.navigation.model.paymentDetail

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class NavModelInAppRedirectDetail(
    val text: String?,
    val path: String?,
    val method: Int?,
    val data: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(path)
        // A presence flag precedes the nullable method value
        if (method == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(method)
        }
        parcel.writeString(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavModelInAppRedirectDetail> {
        override fun createFromParcel(parcel: Parcel): NavModelInAppRedirectDetail {
            return NavModelInAppRedirectDetail(
                text = parcel.readString(),
                path = parcel.readString(),
                method = if (parcel.readInt() == 0) null else parcel.readInt(),
                data = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NavModelInAppRedirectDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelInAppRedirectDetail> = Creator()
    }
}
