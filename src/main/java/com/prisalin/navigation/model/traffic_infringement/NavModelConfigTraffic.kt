/*
 * Holds the traffic-fine payment configuration and converts it to and from an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order,
 * because a Parcel stores values only by position and any reordering shifts every later read. Each
 * optional object and the optional amount is preceded by an int flag, 0 for absent and 1 for
 * present. Each list of nested objects is preceded by its element count. Nested descriptions, the
 * vehicle type and the inquiry methods write themselves inline into the same parcel.
 */
package com.prisalin.navigation.model.traffic_infringement

import android.os.Parcel
import android.os.Parcelable

data class NavModelConfigTraffic(
    val colors: List<String>?,
    val payDescription: PayDescription,
    val inquiryAmount: Int?,
    val inquiryPayDescription: PayDescription?,
    val inquiryInfoDescription: PayDescription?,
    val payIcon: String,
    val payTitle: String,
    val fineListDescription: List<PayDescription>,
    val vehicleType: NavModelTrafficInfringementVehicleType,
    val inquiryMethods: List<InquiryMethod>,
    val plateOtpDigitCount: Int,
    val addPlateDescription: PayDescription
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(colors)
        payDescription.writeToParcel(parcel, flags)
        // Flag 0 means null; otherwise flag 1 is followed by the value. For example, an amount of
        // 5000 is written as 1 then 5000, and the reader checks the flag before deciding whether
        // to read a second int.
        if (inquiryAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(inquiryAmount)
        }
        if (inquiryPayDescription == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            inquiryPayDescription.writeToParcel(parcel, flags)
        }
        if (inquiryInfoDescription == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            inquiryInfoDescription.writeToParcel(parcel, flags)
        }
        parcel.writeString(payIcon)
        parcel.writeString(payTitle)
        // The count goes first so the reader knows how many nested descriptions follow; an empty
        // list writes only 0.
        parcel.writeInt(fineListDescription.size)
        fineListDescription.forEach {
            it.writeToParcel(parcel, flags)
        }
        vehicleType.writeToParcel(parcel, flags)
        parcel.writeInt(inquiryMethods.size)
        inquiryMethods.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(plateOtpDigitCount)
        addPlateDescription.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelConfigTraffic> = object : Parcelable.Creator<NavModelConfigTraffic> {
            override fun createFromParcel(source: Parcel): NavModelConfigTraffic {
                // Kotlin evaluates these arguments left to right, so each read consumes the parcel
                // in the same order that writeToParcel produced it.
                return NavModelConfigTraffic(source.createStringArrayList(),
                        PayDescription.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else PayDescription.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else PayDescription.CREATOR.createFromParcel(source),
                        source.readString()!!,
                        source.readString()!!,
                        mutableListOf<PayDescription>().also {
                            val size = source.readInt()
                            for (i in 0 until size) {
                                it.add(PayDescription.CREATOR.createFromParcel(source))
                            }
                        },
                        NavModelTrafficInfringementVehicleType.CREATOR.createFromParcel(source),
                        mutableListOf<InquiryMethod>().also {
                            // The range bound is evaluated once when the loop starts, so exactly
                            // one count int is consumed before the elements.
                            for (i in 0 until source.readInt()){
                                it.add(InquiryMethod.CREATOR.createFromParcel(source))
                            }
                        },
                        source.readInt(),
                        PayDescription.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<NavModelConfigTraffic?> {
                return arrayOfNulls(size)
            }
        }
    }

}
