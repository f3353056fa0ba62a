package creditupload

import com.prisalin.app.android.domain.model.credit.upload.RequestSubmitCreditUploadDomain
import com.prisalin.app.android.domain.model.credit.upload.ResponseSubmitCreditUploadDocDomain
import io.reactivex.Observable

/** Submits a credit's uploaded documents with the national card's version. */
abstract class UseCaseSubmitUploadDocs {
    abstract fun execute(parameter: RequestSubmitCreditUploadDomain): Observable<ResponseSubmitCreditUploadDocDomain>
}
