/*
 * Holds one credit wallet's display data and makes it a Parcelable with hand-written
 * serialization. Nullable strings are written directly, while each nullable Long, the status and
 * both labels are preceded by an int flag: 0 means null and nothing follows, and 1 means the value
 * follows. createFromParcel checks each flag before reading, so the reader and writer must agree
 * on field order and on which fields carry flags. Labels are nested NavCreditWalletLabel values
 * written inline.
 */
package com.prisalin.navigation.model.credit

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class Wallet(
    val title: String?,
    val navFunProviderCode: Int,
    val navCreditId: String,
    val status: WalletStatus?,
    val balance: Long?,
    val description: String?,
    val creationDate: Long?,
    val updatedDate: Long?,
    val icon: String?,
    val color: Int,
    val badgeTitle: String?,
    val expireDate: Long?,
    val badgeColor: Int,
    val installmentCount: Int,
    val mainLabel: String,
    val leftLabel: NavCreditWalletLabel?,
    val rightLabel: NavCreditWalletLabel?,
    var redirectUrl: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Wallet> = Creator()
    }

    class Creator : Parcelable.Creator<Wallet> {
        /**
         * Worked example: if balance is null the writer emits 0 and the reader yields null without
         * reading a Long. If balance is 500 the writer emits 1 and then 500, and the reader reads
         * both. navCreditId and mainLabel are read with !!, matching their non-null types.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            Wallet(
                readString(),
                readInt(),
                readString()!!,
                if (readInt() == 0) null else WalletStatus.valueOf(readString()!!),
                if (readInt() == 0) null else readLong(),
                readString(),
                if (readInt() == 0) null else readLong(),
                if (readInt() == 0) null else readLong(),
                readString(),
                readInt(),
                readString(),
                if (readInt() == 0) null else readLong(),
                readInt(),
                readInt(),
                readString()!!,
                if (readInt() == 0) null else parcelableCreator<NavCreditWalletLabel>()
                    .createFromParcel(parcel),
                if (readInt() == 0) null else parcelableCreator<NavCreditWalletLabel>()
                    .createFromParcel(parcel),
                readString()
            )
        }

        override fun newArray(size: Int): Array<Wallet?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeInt(navFunProviderCode)
        out.writeString(navCreditId)
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The status is stored by name and rebuilt with valueOf, so an unknown name throws on
            // read.
            out.writeString(status.name)
        }
        if (balance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(balance)
        }
        out.writeString(description)
        if (creationDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(creationDate)
        }
        if (updatedDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(updatedDate)
        }
        out.writeString(icon)
        out.writeInt(color)
        out.writeString(badgeTitle)
        if (expireDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(expireDate)
        }
        out.writeInt(badgeColor)
        out.writeInt(installmentCount)
        out.writeString(mainLabel)
        if (leftLabel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The label is written with its own writeToParcel instead of writeParcelable, so no
            // class name is stored and the reader must already know the type.
            leftLabel.writeToParcel(out, flags)
        }
        if (rightLabel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            rightLabel.writeToParcel(out, flags)
        }
        // redirectUrl is the only var, but it is parcelled like the other nullable strings, last
        // in order.
        out.writeString(redirectUrl)
    }
}
