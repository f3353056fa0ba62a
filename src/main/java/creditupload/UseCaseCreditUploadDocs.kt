package creditupload

import com.prisalin.app.android.domain.model.credit.upload.RequestCreditUploadDocDomain
import com.prisalin.app.android.domain.model.credit.upload.ResponseCreditUploadDocDomain
import io.reactivex.Observable

/** Uploads one of a credit's documents (an image of the step's kind). */
abstract class UseCaseCreditUploadDocs {
    abstract fun execute(parameter: RequestCreditUploadDocDomain): Observable<ResponseCreditUploadDocDomain>
}
