package uploaddocs

import com.prisalin.app.android.domain.model.credit.activation.StepCodeDomain
import com.prisalin.app.android.ui.credit.upload.UploadDocState
import com.prisalin.navigation.model.credit.NavStepStatus
import java.io.File

/**
 * One document of the documents' upload (a side of the national card): what it asks for, its server status, its local
 * state, the credit it belongs to, and the picture picked for it (the file to send and its preview). The rows and the
 * presenter share it.
 */
class PlateDetailsLoadedAction(
    val title: String,
    val description: String,
    val status: NavStepStatus,
    val primary: Boolean,
    val image: String,
    val stepTag: Int,
    val thumbnail: String,
    var state: UploadDocState,
    val fundProviderCode: Int,
    val creditId: String,
    val stepCode: StepCodeDomain,
    val moreInfo: Boolean = false,
    val moreInfoText: String = "",
    val moreInfoUrl: String = "",
    var previewFile: File? = null
) {
    var file: File? = null

    /** Back from the picker: its picture refused as larger than the largest upload (bytes), read once. */
    internal var refusedSize: Int? = null

    /** Back from the picker with a picture within the largest upload: to be sent, read once. */
    internal var readyToSend = false

    /** The upload request's parts: the credit, its fund provider, the document's tag, the picture. */
    fun id() = creditId
    fun type() = fundProviderCode
    fun name() = stepTag
    fun file() = file

    /** Uploaded, or already with the server (under review or accepted). */
    fun isDone() = state == UploadDocState.UPLOADED || state == UploadDocState.PENDING || state == UploadDocState.ACCEPT
}
