/*
 * Parcelable guide row with a copyable flag; as a plain class it compares by identity.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class NavModelChequeGuideDataTableItem(val name:String,val label:String,val value:String,val copyable: Boolean) : Parcelable
