/*
 * Lists the digital sign's documents in a ListAdapter, one plain text row each, and DiffUtil
 * matches rows by tracking code. Each bound row holds its document in its tag and shares the
 * single onClick, so the handler reads the view's tag to learn which document was tapped. With
 * isSigned set, the row shows the sign date after the title.
 */
package com.prisalin.digitalsign.ui.main.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.mini_domain.model.digitalSign.DocumentDigitalSignDomain

/**
 * The digital sign's documents, pending or signed: a row a
 * document by its title, the document in the row's tag for the click.
 */
class AdapterDocumentsDigitalSign(
    private val isSigned: Boolean = false,
    private val onClick: (View) -> Unit
) : ListAdapter<DocumentDigitalSignDomain, AdapterDocumentsDigitalSign.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val document = getItem(position)
        (holder.itemView as TextView).text = if (isSigned) "${document.title} ${document.signDate}" else document.title
        /**
         * The tag is reset on every bind, because a recycled row would otherwise still carry the
         * document it showed before. onClick receives only the view, so the tag is its one route
         * to the document.
         */
        holder.itemView.tag = document
        holder.itemView.setOnClickListener(onClick)
    }

    private object Diff : DiffUtil.ItemCallback<DocumentDigitalSignDomain>() {
        override fun areItemsTheSame(old: DocumentDigitalSignDomain, new: DocumentDigitalSignDomain) = old.trackingCode == new.trackingCode
        override fun areContentsTheSame(old: DocumentDigitalSignDomain, new: DocumentDigitalSignDomain) = old == new
    }
}
