package com.prisalin.paymentresult.sdk

/** The card-to-card graph's global actions, as the SDK's result hands on to them (generated from nav_graph_card2card). */
typealias PaymentResultSdkDirections = com.prisalin.app.android.Card2cardNavigationDirections
