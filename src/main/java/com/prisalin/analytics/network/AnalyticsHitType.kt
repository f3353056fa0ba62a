/*
 * Names each analytics hit type and the string it is sent as.
 */
package com.prisalin.analytics.network

enum class AnalyticsHitType(val hitTypeName: String) {
    EVENT("event"),
    PAGE_VIEW("pageview"),
}
