/*
 * Declares a parcelable item that can turn itself into an Item for a given id.
 */
package com.prisalin.app.android.ui.receipt.item

import android.os.Parcelable
import listitem.Item

interface ItemView: Parcelable {
    fun toRequest(id: String): Item
}
