package bq

import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionC2CDomain
import com.prisalin.navigation.model.card2card.NavModelRepeatTransAction
import com.prisalin.navigation.model.card2card.NavModelRepeatTransActionInfo

/** A repeat transfer as the card screens hand it on (a card's options take those that use the card along to its removal). */
fun ResponseRepeatTransActionC2CDomain.toNavModel() = NavModelRepeatTransAction(
    color, id, imageId, info?.map { NavModelRepeatTransActionInfo(it.label, it.value) }, pinned, subTitle, title
)
