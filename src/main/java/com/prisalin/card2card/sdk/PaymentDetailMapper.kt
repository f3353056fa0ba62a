package com.prisalin.card2card.sdk

import com.prisalin.navigation.model.bill.ActivityDetailDomain
import com.prisalin.navigation.model.bill.PaymentDetailResponseDomain
import com.prisalin.sdk.c2c.android.domain.model.c2c.PaymentCard2CardDomain

/** The SDK's paid transfer as the payment detail screen shows it (a receipt that can be shared and left). */
object PaymentDetailMapper {
    fun map(paid: PaymentCard2CardDomain) = PaymentDetailResponseDomain(
        status = paid.status.orEmpty(),
        color = paid.color ?: 0,
        imageId = paid.imageId,
        title = paid.title.orEmpty(),
        amount = paid.amount ?: 0,
        message = paid.message,
        activityInfo = LinkedHashMap(paid.activityInfo.orEmpty().mapValues { (_, rows) ->
            LinkedHashMap(rows.mapValues { ActivityDetailDomain(false, it.value) })
        }),
        isShareEnable = true,
        isBackEnable = true,
        autoDirect = false,
        redirectDetail = null
    )
}
