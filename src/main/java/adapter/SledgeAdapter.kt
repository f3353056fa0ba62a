package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.namakabroud.ui.sledge.ViewModelSledge

/**
 * The sledge's services: a row a service (its title, price and how many people), its buttons handed to
 * the sledge's view model; the rows follow the view model's result (whose request runs while it is observed).
 */
class SledgeAdapter(private val viewModel: ViewModelSledge) : RecyclerView.Adapter<SledgeAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private val services get() = viewModel.result.value?.data?.services.orEmpty()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val owner = recyclerView.findViewTreeLifecycleOwner() ?: return
        viewModel.result.observe(owner) { notifyDataSetChanged() }
    }

    override fun getItemCount() = services.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sledge_service, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = services[position]
        holder.itemView.findViewById<TextView>(R.id.text_view_sledge_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.text_view_sledge_price).text = item.price.toString()
        holder.itemView.findViewById<TextView>(R.id.text_view_sledge_count).text = item.personCount.toString()
        holder.itemView.findViewById<View>(R.id.button_sledge_increase).setOnClickListener { viewModel.increasePersonCount(item) }
        holder.itemView.findViewById<View>(R.id.button_sledge_decrease).setOnClickListener { viewModel.decreasePersonCount(item) }
    }
}
