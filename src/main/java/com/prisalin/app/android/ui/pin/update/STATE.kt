package com.prisalin.app.android.ui.pin.update

/** The PIN update's steps: the new PIN, then the same again; VERIFY checks an entry against the kept one. */
enum class STATE { FIRST, SECOND, VERIFY }
