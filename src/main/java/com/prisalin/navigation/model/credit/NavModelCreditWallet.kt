/*
 * Parcels a list of Wallet items by writing its length and then handing each item to its own
 * writeToParcel. The Creator reads the count and rebuilds every item through Wallet.CREATOR, so
 * each item's read must consume exactly what its write produced.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditWallet(val items: List<Wallet>) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavModelCreditWallet> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditWallet {
            return NavModelCreditWallet(
                ArrayList<Wallet>().apply {
                    (1..parcel.readInt()).forEach {
                        add(Wallet.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditWallet?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelCreditWallet> = Creator()
    }
}
