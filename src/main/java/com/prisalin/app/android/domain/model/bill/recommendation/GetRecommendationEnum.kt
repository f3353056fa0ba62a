/*
 * A plain two-case enum with no fields or methods of its own.
 */
package com.prisalin.app.android.domain.model.bill.recommendation

enum class GetRecommendationEnum {
    GET_DATA,
    NOTHING
}
