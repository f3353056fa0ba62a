package hi

import com.prisalin.app.android.domain.model.credit.cheque.upload.RequestConfirmUploadChequeDomain
import com.prisalin.app.android.domain.model.credit.cheque.upload.ResponseConfirmUploadChequeDomain
import io.reactivex.Observable

/** Confirms that a credit's guarantee cheque of the given type was uploaded. */
abstract class UseCaseConfirmUploadCheque {
    abstract fun execute(parameter: RequestConfirmUploadChequeDomain): Observable<ResponseConfirmUploadChequeDomain>
}
