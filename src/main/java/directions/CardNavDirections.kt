package directions

import com.prisalin.card_to_card.ui.destinationCard.FragmentDestinationCardDirections

/** The destination card screen's actions, as its view model names them. */
object CardNavDirections {
    val actions = FragmentDestinationCardDirections
}
