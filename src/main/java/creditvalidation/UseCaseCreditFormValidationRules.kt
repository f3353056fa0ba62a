package creditvalidation

import com.prisalin.app.android.domain.model.credit.validation.rule.ResponseCreditProfileFormValidationRuleDomain
import io.reactivex.Observable

/** The credit profile form's rules by field, for a fund provider and credit. */
abstract class UseCaseCreditFormValidationRules {
    abstract fun execute(parameter: Pair<Int, String>): Observable<ResponseCreditProfileFormValidationRuleDomain>
}
