package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName as b_2

/**
 * items starts as an empty list, so callers need no null check.
 */
data class ResponseNamakAbroudMainTicketsRemote(

		@b_2("items")
		var items: List<ResponseVoucherItem> = listOf()
)
