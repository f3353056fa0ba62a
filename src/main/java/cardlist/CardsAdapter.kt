/*
 * Rows are inflated from item_card_management and filled from the stored list. setCards replaces
 * the whole list and redraws every row, while refresh redraws without changing the list. Each
 * row's options button passes that row's card to the onMore callback given at construction.
 */
package cardlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.card_management.R
import com.prisalin.mini_domain.model.cardManagement.CardManagementType
import com.prisalin.navigation.model.card2card.CardNumberC2C
import com.prisalin.navigation.model.cardManagement.CardsItemView

/** A card management tab's cards: name (or bank), number, owner; the options button hands on the card. */
class CardsAdapter(private val onMore: (CardsItemView) -> Unit) : RecyclerView.Adapter<CardsAdapter.Holder>() {
    private var cards: List<CardsItemView> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setCards(cards: List<CardsItemView>, type: CardManagementType?) {
        // Each card is copied with isItSource true only when type is SOURCE; a null or any other
        // type sets it false, so the stored cards can differ from the caller's.
        this.cards = cards.map { it.copy(isItSource = type == CardManagementType.SOURCE) }
        notifyDataSetChanged()
    }

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount() = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_card_management, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val card = cards[position]
        val view = holder.itemView
        // A null or blank alias falls back to the bank name.
        view.findViewById<TextView>(R.id.textViewCardName).text = card.alias?.takeIf { it.isNotBlank() } ?: card.bankName
        // Only the prefix and postfix are shown, with six x characters between them; a six-digit
        // prefix and a four-digit postfix give 16 characters before CardNumberC2C formats them.
        view.findViewById<TextView>(R.id.textViewCardNumber).text = CardNumberC2C(card.prefix + "xxxxxx" + card.postfix).format()
        view.findViewById<TextView>(R.id.textViewExpireDate).text = card.expireDate
        view.findViewById<TextView>(R.id.textViewOwnerName).text = card.ownerName
        view.findViewById<View>(R.id.imageViewPinned).visibility = if (card.pinned) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.buttonCardOptions).setOnClickListener { onMore(card) }
    }
}
