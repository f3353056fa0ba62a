package com.prisalin.app.android.domain.usecase.credit.validation.rule

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.credit.validation.rule.ResponseCreditProfileFormValidationRule
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.registration.CreditRegistrationFormEnum
import com.prisalin.app.android.domain.model.credit.validation.rule.CreditRuleEnumDomain
import com.prisalin.app.android.domain.model.credit.validation.rule.ResponseCreditProfileFormValidationRuleDomain
import com.prisalin.app.android.domain.model.credit.validation.rule.ResponseCreditProfileHeaderDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import creditvalidation.UseCaseCreditFormValidationRules
import com.prisalin.app.android.mapper.domain.toDomain
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable

class UseCaseCreditFormValidationRulesImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : UseCaseCreditFormValidationRules() {
    override fun execute(parameter: Pair<Int, String>): Observable<ResponseCreditProfileFormValidationRuleDomain> {

        // Missing parts are replaced rather than passed on. An absent result becomes
        // ResultDomain("", "", 100), and an absent fieldRules list becomes an empty map. An absent
        // header stays null, while a present header gets empty strings for any null colour or
        // content. For each rule, a null field is looked up as "" and a null option as -1. If two
        // rules resolve to the same form field, toMap keeps the later one.
        fun toDomain(it: ResponseCreditProfileFormValidationRule) = ResponseCreditProfileFormValidationRuleDomain(
                (it.result?.toDomain()) ?: ResultDomain("", "", 100),
                it.fieldRules?.map {
                    (CreditRegistrationFormEnum.fieldOf(it.field
                            ?: "") to CreditRuleEnumDomain.ruleOf(it.option
                            ?: -1))
                }.orEmpty()
                        .toMap(),
                it.header
                        ?.let { ResponseCreditProfileHeaderDomain(it.content.orEmpty(), it.color.orEmpty(), it.bgColor.orEmpty(), it.strokeColor.orEmpty()) }
        )

        // parameter.first and parameter.second are passed to creditValidationRules in that order.
        // The lambda is not invoked here, and the TaskPinImpl itself is what gets returned as the
        // Observable.
        return TaskPinImpl({ apiDigiPay.creditValidationRules(parameter.first, parameter.second).map { toDomain(it) }.toObservable() }, useCasePinResultStream)
    }

}
