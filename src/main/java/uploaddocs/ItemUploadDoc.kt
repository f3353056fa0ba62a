/*
 * A Groupie row that fills its layout from a shared PlateDetailsLoadedAction each time it is
 * bound. The fields are read at bind time, so the presenter's changes to state, file and preview
 * show only after the row is bound again. Taps and the more-info link are passed straight to the
 * two lambdas along with the doc.
 */
package uploaddocs

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.ui.credit.upload.UploadDocState
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * A document of the documents' upload (item_upload_doc): its title and description, its state, the picture picked (or
 * its sample); tapped, it goes to [onClick]; its more-info link to [onMoreInfo].
 */
class ItemUploadDoc(
    val doc: PlateDetailsLoadedAction,
    private val imageLoader: ImageLoader,
    private val isLast: Boolean,
    private val onClick: (PlateDetailsLoadedAction) -> Unit,
    private val onMoreInfo: (PlateDetailsLoadedAction) -> Unit
) : Item<GroupieViewHolder>() {
    /**
     * Groupie also uses this layout id as the row's view type.
     */
    override fun getLayout() = R.layout.item_upload_doc

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.textViewUploadDocTitle).text = doc.title
        view.findViewById<TextView>(R.id.textViewUploadDocDescription).text = doc.description
        // The when is an expression with no else, so a new UploadDocState value will not compile
        // until it has a string here.
        view.findViewById<TextView>(R.id.textViewUploadDocStatus).setText(
            when (doc.state) {
                UploadDocState.SELECT -> R.string.upload_cheque_status_select
                UploadDocState.UPLOADING -> R.string.upload_cheque_status_uploading
                UploadDocState.UPLOADED -> R.string.upload_cheque_status_uploaded
                UploadDocState.PENDING -> R.string.upload_doc_status_pending
                UploadDocState.ACCEPT -> R.string.upload_cheque_status_accepted
                UploadDocState.REJECT -> R.string.upload_cheque_status_rejected
                UploadDocState.FAILED -> R.string.upload_cheque_status_failed
            }
        )
        val image = view.findViewById<ImageView>(R.id.imageViewUploadDoc)
        val preview = doc.previewFile
        // A local preview wins over the server picture. decodeFile returns null for an unreadable
        // file, which leaves the image empty.
        if (preview != null) image.setImageBitmap(BitmapFactory.decodeFile(preview.path))
        else imageLoader.load(doc.thumbnail.ifEmpty { doc.image }, placeholder = R.drawable.p8_placeholder, imageView = image)
        view.findViewById<TextView>(R.id.textViewUploadDocMoreInfo).apply {
            text = doc.moreInfoText
            visibility = if (doc.moreInfo) View.VISIBLE else View.GONE
            // The listener is set even while the link is hidden (GONE), when it cannot be tapped.
            setOnClickListener { onMoreInfo(doc) }
        }
        // The divider is dropped only on the row built with isLast.
        view.findViewById<View>(R.id.viewUploadDocDivider).visibility = if (isLast) View.GONE else View.VISIBLE
        // an upload running takes no tap; an accepted or reviewed document needs no other picture
        view.isEnabled = doc.state != UploadDocState.UPLOADING && doc.state != UploadDocState.ACCEPT && doc.state != UploadDocState.PENDING
        // Taps pass on only while the row is enabled, so SELECT, UPLOADED, REJECT and FAILED reach
        // onClick, while UPLOADING, ACCEPT and PENDING do not.
        view.setOnClickListener { if (it.isEnabled) onClick(doc) }
    }
}
