package com.prisalin.app.android.ui.bill.mobile

import android.os.Parcelable
import com.prisalin.navigation.model.bill.NavigateBillConfirmNote
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property, so each field type, NavigateBillConfirmNote included,
 * must be parcelable; callers may omit billConfirmDescription, leaving it null.
 */
@Parcelize
data class ResponseBillView(
    val amount: Int,
    val imageId: String?,
    val feeCharge: Int,
    val certFile: String,
    val billId: String,
    val name: String,
    val trackingCode: String?,
    val payId: String,
    val type: Int,
    val creationDate: Long,
    val payExpirationDate: String?,
    val colorRange: List<Int>,
    val ticket: String,
    val billConfirmDescription: NavigateBillConfirmNote? = null
) : Parcelable
