/*
 * Keeps its own mutable list of the other signed-in devices and updates RecyclerView with
 * fine-grained notifications. setItems replaces everything, removeItem drops one row, and
 * setItemLoading switches a row between its revoke button and a progress indicator. A tap on
 * revoke reports the device id and the holder's current adapter position. The caller can then pass
 * that position back to setItemLoading or removeItem. Both of those methods ignore positions
 * outside the list.
 */
package com.prisalin.token_revocation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.mini_domain.model.tokenRevocation.ClientsDomain
import com.prisalin.token_revocation.R
import com.prisalin.token_revocation.databinding.ItemTokenRevocationClientBinding

/** The other signed-in devices; a row's button asks to revoke that device (its id and row position). */
class ClientsAdapter(
    private val context: Context,
    private val onRevoke: (deviceId: String, position: Int) -> Unit,
) : RecyclerView.Adapter<ClientsAdapter.Holder>() {

    /**
     * setItems copies the clients into this list, so later changes to the caller's list do not
     * reach the adapter.
     */
    private val items = ArrayList<ClientsDomain>()

    class Holder(val binding: ItemTokenRevocationClientBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(clients: List<ClientsDomain>) {
        items.clear()
        items.addAll(clients)
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        // A stale position is ignored rather than throwing. For example, position 3 after the list
        // has shrunk to 2 rows changes nothing.
        if (position !in items.indices) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun hasItems(): Boolean = items.isNotEmpty()

    /** Shows the row's progress instead of its button while its revoke is under way. */
    fun setItemLoading(position: Int, loading: Boolean) {
        if (position !in items.indices) return
        // The loading flag is stored on the item itself, so a row rebound after scrolling still
        // shows the right state.
        items[position].loading = loading
        notifyItemChanged(position)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTokenRevocationClientBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val client = items[position]
        // Manufacturer and model are joined with a space, and a null part is skipped. Only a model
        // gives just the model; both null gives empty text.
        holder.binding.textViewClientDevice.text =
            listOfNotNull(client.device?.manufacture, client.device?.deviceModel).joinToString(" ")
        // A missing login IP or time is passed to the format string as an empty string.
        holder.binding.textViewClientLogin.text =
            context.getString(R.string.token_revocation_login, client.loginIp.orEmpty(), client.loginTime.orEmpty())
        holder.binding.buttonClientRevoke.isVisible = !client.loading
        holder.binding.progressClientRevoke.isVisible = client.loading
        holder.binding.buttonClientRevoke.setOnClickListener {
            // The position is read at tap time rather than bind time, so it reflects removals made
            // since binding. A detached holder yields -1, which removeItem and setItemLoading
            // ignore. A device without an id does nothing on tap.
            client.device?.deviceId?.let { onRevoke(it, holder.bindingAdapterPosition) }
        }
    }
}
