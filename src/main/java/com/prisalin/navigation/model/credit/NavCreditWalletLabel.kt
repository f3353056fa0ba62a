/*
 * Parcelable label pairing text with a background color kept as a string.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NavCreditWalletLabel (val value:String,val backgroundColor:String) : Parcelable
