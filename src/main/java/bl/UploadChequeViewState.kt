package bl

import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.android.ui.credit.cheque.upload.UploadChequeState
import mainpage.OneShot

/**
 * What the cheque's upload renders: its documents and whether the cheque is the owner's relative's; what happens once
 * (an upload sent, refused or done, the confirm's answer) is a OneShot, read once.
 */
class UploadChequeViewState(
    private val documents: List<CongestionCarPlateState> = emptyList(),
    private val relative: Boolean = false,
    private val confirming: Boolean = false,
    private val confirmSucceeded: OneShot<Boolean> = OneShot(false, false),
    private val retryRequested: OneShot<Boolean> = OneShot(false, false),
    private val hideRequested: OneShot<Boolean> = OneShot(false, false),
    private val publisherChanged: OneShot<Boolean> = OneShot(false, false),
    private val uploadFailed: OneShot<Boolean> = OneShot(false, false),
    private val uploadSucceeded: OneShot<Boolean> = OneShot(false, false),
    private val confirmLoading: OneShot<Boolean> = OneShot(false, false),
    private val uploadLoading: OneShot<Boolean> = OneShot(false, false),
    private val item: CongestionCarPlateState? = null,
    private val error: OneShot<Throwable?> = OneShot(null, null)
) {
    fun documents() = documents
    fun relative() = relative
    fun confirmSucceeded() = confirmSucceeded
    fun retryRequested() = retryRequested
    fun hideRequested() = hideRequested
    fun publisherChanged() = publisherChanged
    fun uploadFailed() = uploadFailed
    fun uploadSucceeded() = uploadSucceeded
    fun confirmLoading() = confirmLoading
    fun uploadLoading() = uploadLoading
    fun failedItem() = item
    fun uploadedItem() = item
    fun error() = error

    /** Confirm waits for every required document uploaded, no upload running, and at least one document sent. */
    fun confirmEnabled() = !confirming && documents.none { it.status == UploadChequeState.UPLOADING } &&
        documents.filter { it.isRequired(relative) }.all { it.isDone() } && documents.any { it.isDone() }

    fun copy(
        documents: List<CongestionCarPlateState> = this.documents,
        relative: Boolean = this.relative,
        confirming: Boolean = this.confirming,
        confirmSucceeded: OneShot<Boolean> = OneShot(false, false),
        retryRequested: OneShot<Boolean> = OneShot(false, false),
        hideRequested: OneShot<Boolean> = OneShot(false, false),
        publisherChanged: OneShot<Boolean> = OneShot(false, false),
        uploadFailed: OneShot<Boolean> = OneShot(false, false),
        uploadSucceeded: OneShot<Boolean> = OneShot(false, false),
        confirmLoading: OneShot<Boolean> = OneShot(false, false),
        uploadLoading: OneShot<Boolean> = OneShot(false, false),
        item: CongestionCarPlateState? = null,
        error: OneShot<Throwable?> = OneShot(null, null)
    ) = UploadChequeViewState(documents, relative, confirming, confirmSucceeded, retryRequested, hideRequested, publisherChanged,
        uploadFailed, uploadSucceeded, confirmLoading, uploadLoading, item, error)
}

private typealias Reducer = PartialViewState<UploadChequeViewState>

/** A document tapped, back from the picker: a picture within the largest upload (bytes) is sent, a larger one refused. */
class UploadItemAction(private val item: CongestionCarPlateState, private val maxUploadSize: Int) : Reducer {
    override fun reduce(state: UploadChequeViewState): UploadChequeViewState {
        val file = item.file() ?: return state.copy()
        return if (maxUploadSize > 0 && file.length() > maxUploadSize) state.copy(hideRequested = OneShot(true, false), item = item)
        else state.copy(retryRequested = OneShot(true, false), item = item)
    }
}

/** A document's picture is being sent. */
class UploadLoadingAction(private val item: CongestionCarPlateState) : Reducer {
    override fun reduce(state: UploadChequeViewState): UploadChequeViewState {
        item.status = UploadChequeState.UPLOADING
        item.error = null
        return state.copy(uploadLoading = OneShot(true, false), item = item)
    }
}

/** A document's picture was kept. */
class UploadSuccessAction(private val item: CongestionCarPlateState) : Reducer {
    override fun reduce(state: UploadChequeViewState): UploadChequeViewState {
        item.status = UploadChequeState.UPLOADED
        return state.copy(uploadSucceeded = OneShot(true, false), item = item)
    }
}

/** A document's picture could not be sent: tapping it again sends it again. */
class UploadErrorAction(private val item: CongestionCarPlateState, private val throwable: Throwable) : Reducer {
    override fun reduce(state: UploadChequeViewState): UploadChequeViewState {
        item.status = UploadChequeState.FAILED
        item.error = throwable
        return state.copy(uploadFailed = OneShot(true, false), item = item, error = OneShot(throwable, null))
    }
}

/** The documents listed. */
class SelectedDocsAction(private val documents: List<CongestionCarPlateState>) : Reducer {
    override fun reduce(state: UploadChequeViewState) = state.copy(documents = documents)
}

/** Whether the cheque is a relative's. */
class PublisherAction(private val relative: Boolean) : Reducer {
    override fun reduce(state: UploadChequeViewState) = state.copy(relative = relative, publisherChanged = OneShot(true, false))
}

/** The pending document is sent again. */
class OnRetryAction : Reducer {
    override fun reduce(state: UploadChequeViewState) = state.copy(retryRequested = OneShot(true, false))
}

/** Nothing to show anew. */
class HideAction : Reducer {
    override fun reduce(state: UploadChequeViewState) = state.copy()
}

/** The upload is being confirmed. */
class ConfirmLoadingAction : Reducer {
    override fun reduce(state: UploadChequeViewState) = state.copy(confirming = true, confirmLoading = OneShot(true, false))
}

/** The upload confirmed: back to the registration steps. */
class ConfirmSuccessAction : Reducer {
    override fun reduce(state: UploadChequeViewState) = state.copy(confirming = false, confirmSucceeded = OneShot(true, false))
}

/** The confirm was refused. */
class ConfirmErrorAction(private val throwable: Throwable) : Reducer {
    override fun reduce(state: UploadChequeViewState) = state.copy(confirming = false, error = OneShot(throwable, null))
}
