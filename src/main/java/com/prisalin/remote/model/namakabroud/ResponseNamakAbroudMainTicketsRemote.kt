package com.prisalin.remote.model.namakabroud

import i8.b_2

/**
 * items starts as an empty list, so callers need no null check.
 */
data class ResponseNamakAbroudMainTicketsRemote(

		@b_2("items")
		var items: List<ResponseVoucherItem> = listOf()
)
