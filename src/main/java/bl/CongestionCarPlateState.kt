package bl

import com.prisalin.app.android.domain.model.credit.activation.StepCodeDomain
import com.prisalin.app.android.ui.credit.cheque.upload.UploadChequeState
import com.prisalin.navigation.model.credit.NavModelCreditChequeOptionEnum
import java.io.File

/**
 * One document of the cheque's upload (a side of the cheque): what it asks for, its status, and the picture picked for
 * it (its file to send and a small preview). The list's rows and the presenter share it.
 */
class CongestionCarPlateState(
    val title: String,
    val description: String,
    val hint: NavModelCreditChequeOptionEnum,
    val id: String,
    val docType: Int,
    val docId: String,
    var status: UploadChequeState,
    val stepCode: StepCodeDomain,
    var error: Throwable?,
    var preview: File?,
    val maxUploadSize: NavModelCreditChequeOptionEnum,
    val optional: Boolean
) {
    private var file: File? = null

    /** The document's kind, under which the server keeps it. */
    fun documentId(): Int = docType

    fun file(): File? = file

    fun setFile(file: File) {
        this.file = file
    }

    @JvmName("attachPreview")
    fun setPreview(file: File) {
        preview = file
    }

    /** Uploaded or accepted: nothing more to send. */
    fun isDone() = status == UploadChequeState.UPLOADED || status == UploadChequeState.ACCEPTED

    /** A mandatory document, or one that a relative's cheque needs. */
    fun isRequired(relative: Boolean) =
        hint == NavModelCreditChequeOptionEnum.MANDATORY || (relative && hint == NavModelCreditChequeOptionEnum.MANDATORY_CONDITIONAL)
}
