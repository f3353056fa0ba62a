/*
 * Carries the details of one traffic infringement, including its fine, type, payment status and
 * plate, and converts them to and from an Android Parcel. writeToParcel and createFromParcel must
 * walk the fields in the same fixed order, because the parcel stores values only by position.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class NavModelDetailsTrafficInfringement(
    val color: Int,
    val fineDetail: NavModelFineDetailConfirm?,
    val fineType: String,
    val fineTypeText: String,
    val status: NavModelTrafficInfringementPayStatus,
    val statusText: String,
    val platetext: String?,
    val plateOwner: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(color)
        // An int flag of 0 marks a missing fine detail; a flag of 1 is followed by the nested
        // detail, written inline.
        if (fineDetail == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            fineDetail.writeToParcel(parcel, flags)
        }
        parcel.writeString(fineType)
        parcel.writeString(fineTypeText)
        // The enum is stored by its name and restored with valueOf, which throws if the name read
        // back matches no constant. Renaming a constant therefore breaks reading parcels written
        // under the old name.
        parcel.writeString(status.name)
        parcel.writeString(statusText)
        parcel.writeString(platetext)
        parcel.writeString(plateOwner)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelDetailsTrafficInfringement> = object : Parcelable.Creator<NavModelDetailsTrafficInfringement> {
            override fun newArray(size: Int): Array<NavModelDetailsTrafficInfringement?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): NavModelDetailsTrafficInfringement {
                return NavModelDetailsTrafficInfringement(source.readInt(),
                        if (source.readInt() == 0) null else NavModelFineDetailConfirm.CREATOR.createFromParcel(source),
                        source.readString()!!,
                        source.readString()!!,
                    NavModelTrafficInfringementPayStatus.valueOf(source.readString()!!),
                        source.readString()!!,
                        source.readString(),
                        source.readString()
                )
            }
        }
    }
}
