package uploaddocs

import com.prisalin.app.android.domain.model.setting.UserDetailDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.android.ui.credit.upload.UploadDocState
import mainpage.OneShot

/**
 * What the documents' upload renders: its documents, the user's detail, the largest upload (bytes) and the submit's
 * loading; what happens once (the detail loaded, the submit's answer, an error, close) is a OneShot, read once.
 */
class UploadDocsViewState(
    private val documents: List<PlateDetailsLoadedAction> = emptyList(),
    private val submitLoading: Boolean = false,
    private val userDetail: UserDetailDomain? = null,
    private val maxSize: Int = 0,
    private val error: OneShot<Throwable?> = OneShot(null, null),
    private val userDetailLoaded: OneShot<Boolean> = OneShot(false, false),
    private val submitSucceeded: OneShot<Boolean> = OneShot(false, false),
    private val backRequested: OneShot<Boolean> = OneShot(false, false),
    private val maxSizeLoaded: OneShot<Boolean> = OneShot(false, false),
    private val submitFailed: OneShot<Boolean> = OneShot(false, false),
    private val submitError: Throwable? = null,
    private val statusBarChanged: OneShot<Boolean> = OneShot(false, false),
    private val closeRequested: OneShot<Boolean> = OneShot(false, false)
) {
    fun documents() = documents
    fun submitLoading() = submitLoading
    fun userDetail() = userDetail
    fun maxSize() = maxSize
    fun error() = error
    fun userDetailLoaded() = userDetailLoaded
    fun submitSucceeded() = submitSucceeded
    fun backRequested() = backRequested
    fun maxSizeLoaded() = maxSizeLoaded
    fun submitFailed() = submitFailed
    fun submitError() = submitError
    fun statusBarChanged() = statusBarChanged
    fun closeRequested() = closeRequested

    fun copy(
        documents: List<PlateDetailsLoadedAction> = this.documents,
        submitLoading: Boolean = this.submitLoading,
        userDetail: UserDetailDomain? = this.userDetail,
        maxSize: Int = this.maxSize,
        error: OneShot<Throwable?> = OneShot(null, null),
        userDetailLoaded: OneShot<Boolean> = OneShot(false, false),
        submitSucceeded: OneShot<Boolean> = OneShot(false, false),
        maxSizeLoaded: OneShot<Boolean> = OneShot(false, false),
        submitFailed: OneShot<Boolean> = OneShot(false, false),
        submitError: Throwable? = null,
        statusBarChanged: OneShot<Boolean> = OneShot(false, false),
        closeRequested: OneShot<Boolean> = OneShot(false, false)
    ) = UploadDocsViewState(documents, submitLoading, userDetail, maxSize, error, userDetailLoaded, submitSucceeded,
        OneShot(false, false), maxSizeLoaded, submitFailed, submitError, statusBarChanged, closeRequested)
}

private typealias Reducer = PartialViewState<UploadDocsViewState>

/** The documents listed (the rows the screen made). */
class PlateItemSelectedEvent(private val documents: List<PlateDetailsLoadedAction>) : Reducer {
    override fun reduce(state: UploadDocsViewState) = state.copy(documents = documents)
}

/** A document back from the picker: a picture larger than the largest upload is dropped and refused, another is sent. */
class RemoveDocAction(private val doc: PlateDetailsLoadedAction) : Reducer {
    override fun reduce(state: UploadDocsViewState): UploadDocsViewState {
        val file = doc.file ?: return state.copy()
        if (state.maxSize() > 0 && file.length() > state.maxSize()) {
            doc.file = null
            doc.previewFile = null
            doc.refusedSize = state.maxSize()
        } else {
            doc.readyToSend = true
        }
        return state.copy()
    }
}

/** A document's picture is being sent. */
class ErrorAction(private val doc: PlateDetailsLoadedAction) : Reducer {
    override fun reduce(state: UploadDocsViewState): UploadDocsViewState {
        doc.state = UploadDocState.UPLOADING
        return state.copy()
    }
}

/** A document's picture was kept. */
class PlateSelectedAction(private val doc: PlateDetailsLoadedAction) : Reducer {
    override fun reduce(state: UploadDocsViewState): UploadDocsViewState {
        doc.state = UploadDocState.UPLOADED
        return state.copy()
    }
}

/** A document's picture could not be sent: tapping it again sends it again. */
class PlatesRequestedAction(private val doc: PlateDetailsLoadedAction, private val throwable: Throwable) : Reducer {
    override fun reduce(state: UploadDocsViewState): UploadDocsViewState {
        doc.state = UploadDocState.FAILED
        return state.copy(error = OneShot(throwable, null))
    }
}

/** The credit config's largest upload (bytes). */
class CongestionCarPlateState(private val maxSize: Int) : Reducer {
    override fun reduce(state: UploadDocsViewState) = state.copy(maxSize = maxSize, maxSizeLoaded = OneShot(true, false))
}

/** The config or the user's profile could not be read. */
class InquiryErrorAction(private val throwable: Throwable) : Reducer {
    override fun reduce(state: UploadDocsViewState) = state.copy(error = OneShot(throwable, null))
}

/** The user's detail (the number the documents' owner must hold). */
class InquiryLoadedAction(private val userDetail: UserDetailDomain?) : Reducer {
    override fun reduce(state: UploadDocsViewState) = state.copy(userDetail = userDetail, userDetailLoaded = OneShot(true, false))
}

/** The status bar's colour changed. */
class StatusBarAction : Reducer {
    override fun reduce(state: UploadDocsViewState) = state.copy(statusBarChanged = OneShot(true, false))
}

/** Back: the screen closes. */
class CloseAction : Reducer {
    override fun reduce(state: UploadDocsViewState) = state.copy(closeRequested = OneShot(true, false))
}

/** A submit retried: its failure is forgotten. */
class InquiryResetAction : Reducer {
    override fun reduce(state: UploadDocsViewState) = state.copy(submitLoading = false)
}

/** The documents are being submitted. */
class PlateDetailMapper : Reducer {
    override fun reduce(state: UploadDocsViewState) = state.copy(submitLoading = true)
}

/** The documents submitted. */
class PlateListAction : Reducer {
    override fun reduce(state: UploadDocsViewState) = state.copy(submitLoading = false, submitSucceeded = OneShot(true, false))
}

/** The submit was refused. */
class SubmitErrorAction(private val throwable: Throwable) : Reducer {
    override fun reduce(state: UploadDocsViewState) =
        state.copy(submitLoading = false, submitFailed = OneShot(true, false), submitError = throwable)
}
