package navigation

import com.prisalin.card_to_card.ui.amount.FragmentAmountCardToCardDirections

/** Card-to-card's amount screen's actions, as its view model names them. */
object CardToCardNavigation {
    val actions = FragmentAmountCardToCardDirections
}
