package usecase

import com.prisalin.app.android.domain.model.topUp.ResponseTopUpCreateDomain
import com.prisalin.app.android.domain.model.topUp.TopUpCreateDomain
import io.reactivex.Observable

/** Tops up a phone number by an amount: the payment's ticket. */
abstract class UseCaseTopUpCreate {
    abstract fun execute(parameter: TopUpCreateDomain): Observable<ResponseTopUpCreateDomain>
}
