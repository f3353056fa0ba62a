/*
 * Wraps the voucher items that Gson reads from the JSON key items.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

data class ResponseNamakAbroudMainTicketsRemote(

		@SerializedName("items")
		var items: List<ResponseVoucherItem> = listOf()
)
