/*
 * Pairs the user's intents on the upload screen, each an RxJava stream the view emits, with the
 * render calls made back on it. Submitting has two streams: one marks its start and one carries
 * the request built. Failures can arrive through showSubmitError or through the inherited
 * ErrorHandler2.
 */
package uploaddocs

import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.upload.RequestSubmitCreditUploadDomain
import com.prisalin.app.android.domain.model.setting.UserDetailDomain
import io.reactivex.Observable

/** The documents' upload as its presenter (PresenterUploadDocs) sees it: its intents and render calls. */
interface ViewUploadDocs : com.prisalin.app.android.ui.main.ErrorHandler2 {
    fun profileRequests(): Observable<Unit>
    /**
     * Each upload or removal carries the one document it concerns.
     */
    fun uploadRequests(): Observable<PlateDetailsLoadedAction>
    fun removeRequests(): Observable<PlateDetailsLoadedAction>
    fun documentListChanges(): Observable<List<PlateDetailsLoadedAction>>
    /**
     * Unlike the other inputs, this is a Variable rather than an Observable.
     */
    fun statusBarColor(): Variable<Int>
    fun submitStarts(): Observable<Unit>
    fun submitRequests(): Observable<RequestSubmitCreditUploadDomain>
    fun backClicks(): Observable<Unit>

    fun showDocuments(documents: List<PlateDetailsLoadedAction>)
    fun showSubmitLoading(loading: Boolean)
    fun showUserDetail(model: UserDetailDomain)
    fun showSubmitSuccess()
    fun navigateBack()
    fun setMaxSize(size: Int)
    /**
     * The throwable may be null, so callers must accept an error without a cause.
     */
    fun showSubmitError(throwable: Throwable?)
    fun updateStatusBar()
    fun close()
}
