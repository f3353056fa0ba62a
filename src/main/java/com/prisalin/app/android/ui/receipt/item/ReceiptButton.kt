/*
 * Marks receipt buttons as Parcelable without adding any members.
 */
package com.prisalin.app.android.ui.receipt.item

import android.os.Parcelable

interface ReceiptButton : Parcelable
