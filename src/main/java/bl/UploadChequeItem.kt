/*
 * Groupie list rows for the cheque upload: each UploadChequeItem shows one CongestionCarPlateState
 * and passes taps to its callback, and LoadingItem is an empty spacer row. The row reads the
 * state's mutable status and preview at bind time, so after a reducer changes them, a rebind shows
 * the new values.
 */
package bl

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.ui.credit.cheque.upload.UploadChequeState
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A document of the cheque's upload: its title and description, its status, the picture picked (or its sample); tapped, it goes to [onClick]. */
class UploadChequeItem(
    val state: CongestionCarPlateState,
    private val imageLoader: ImageLoader,
    private val onClick: (CongestionCarPlateState) -> Unit
) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_upload_cheque

    /**
     * Every view is set on each bind, including visibility, enabled state and the listener,
     * because a recycled holder keeps the values of the row it showed before.
     */
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.textViewUploadChequeTitle).text = state.title
        view.findViewById<TextView>(R.id.textViewUploadChequeDescription).text = state.description
        view.findViewById<TextView>(R.id.textViewUploadChequeStatus).setText(
            when (state.status) {
                UploadChequeState.SELECT -> R.string.upload_cheque_status_select
                UploadChequeState.UPLOADING -> R.string.upload_cheque_status_uploading
                UploadChequeState.UPLOADED -> R.string.upload_cheque_status_uploaded
                UploadChequeState.ACCEPTED -> R.string.upload_cheque_status_accepted
                UploadChequeState.REJECT -> R.string.upload_cheque_status_rejected
                UploadChequeState.FAILED -> R.string.upload_cheque_status_failed
            }
        )
        val image = view.findViewById<ImageView>(R.id.imageViewUploadCheque)
        val preview = state.preview
        // A picked picture's preview file is decoded on every bind. Without a preview, the loader
        // fetches the image by the document's id and shows the placeholder until it arrives.
        if (preview != null) image.setImageBitmap(BitmapFactory.decodeFile(preview.path))
        else imageLoader.load(state.id, placeholder = R.drawable.p8_placeholder, imageView = image)
        // an upload running takes no tap; an accepted document needs no other picture
        view.isEnabled = state.status != UploadChequeState.UPLOADING && state.status != UploadChequeState.ACCEPTED
        // The listener checks isEnabled again, so an uploading or accepted row ignores taps even
        // though it still has a listener.
        view.setOnClickListener { if (it.isEnabled) onClick(state) }
        view.visibility = View.VISIBLE
    }
}

/** The space between two documents. */
class LoadingItem : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_upload_cheque_space

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {}
}
