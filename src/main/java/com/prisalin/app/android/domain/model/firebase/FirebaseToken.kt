package com.prisalin.app.android.domain.model.firebase

/** The push token this device holds. */
data class FirebaseToken(val token: String)
