package com.prisalin.app.android.api

/**
 * The app's backend service (Retrofit), also looked up as ApiService. Each part adds the calls its
 * use cases make, as a block of its own.
 */
interface ApiDigiPay {
}
