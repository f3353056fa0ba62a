/*
 * Lists the saved cards from the view model's postCardSourceResult. The adapter observes that
 * result only between being attached to and detached from a RecyclerView. Each emission replaces
 * the whole list and redraws it. A tapped card goes to onCardSelected.
 */
package adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.cash_out_card.ui.card.cardnumber.ViewModelCashOutInsertCard
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashOut.ResponseCardsItemDomain
import com.prisalin.mini_domain.model.cashOut.ResponsePostCardSourceDomain

/**
 * The user's saved cards on the wallet tab's card step (ui/card/cardnumber), as its view model loads them
 * (a row each: bank, number's ends, holder); a card tapped is the cash-out's destination.
 */
class CashOutInsertCardAdapter(private val viewModel: ViewModelCashOutInsertCard) :
    RecyclerView.Adapter<CashOutInsertCardAdapter.Holder>() {

    private var cards: List<ResponseCardsItemDomain> = emptyList()

    private val cardsObserver = Observer<Resource<ResponsePostCardSourceDomain>> {
        // A result without data, such as one still loading or failed, empties the list.
        cards = it.data?.cards.orEmpty()
        notifyDataSetChanged()
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        /**
         * observeForever ignores lifecycles, so the removal in onDetachedFromRecyclerView is the
         * only thing that stops updates. If a result is already set, it arrives at once.
         */
        viewModel.postCardSourceResult.observeForever(cardsObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        viewModel.postCardSourceResult.removeObserver(cardsObserver)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // These padding values are raw pixels, not dp.
        setPadding(32, 24, 32, 24)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val card = cards[position]
        // Bank "X", prefix "1111", postfix "2222" and owner "Y" show as "X  1111…2222  Y".
        holder.text.text = "${card.bankName}  ${card.prefix}…${card.postfix}  ${card.cardOwner}"
        // The listener is set on every bind, so a recycled row always selects the card it
        // currently shows.
        holder.text.setOnClickListener { viewModel.onCardSelected(card) }
    }

    override fun getItemCount() = cards.size
}
