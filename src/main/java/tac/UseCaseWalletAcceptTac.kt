/*
 * Declares the call that accepts the credit terms and returns the response as an Observable;
 * subclasses supply the call itself.
 */
package tac

import com.prisalin.app.android.domain.model.credit.tac.ResponseAcceptCreditTacDomain
import io.reactivex.Observable

/** Accepts the credit terms. */
abstract class UseCaseWalletAcceptTac {
    abstract fun execute(parameter: Unit): Observable<ResponseAcceptCreditTacDomain>
}
