/*
 * Routes Gson's adapter requests for the credit-scoring model classes to one adapter per class.
 * Gson calls create with the requested type, the raw class is tested against 28 listed classes
 * from top to bottom, and the first equal class decides which adapter is built with the calling
 * Gson. A type not in the list returns null so Gson can look elsewhere. Gson caches the adapter it
 * gets per type, so this chain normally runs once per type per Gson instance, not on every parse.
 */
package com.prisalin.remote.model.creditScoring;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class StagFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // Only the raw class is used, so type arguments play no part in the choice.
        final Class<? super T> rawType = type.getRawType();
        // Declared raw so one variable can hold adapters of unrelated element types before the
        // single cast at the end.
        @SuppressWarnings("rawtypes") final TypeAdapter adapter;
        // Classes are compared with ==, so matching is exact: ResponseCreditScoringHistory and
        // ResponseCreditScoringHistoryRemote are different classes and each lands on its own
        // branch further down.
        if (RequestBodyNationalCode.class == rawType) {
            adapter = new RequestBodyNationalCode$TypeAdapter(gson);
        } else if (CancelInfoDto.class == rawType) {
            adapter = new CancelInfoDto$TypeAdapter(gson);
        } else if (ChequeStatus.class == rawType) {
            adapter = new ChequeStatus$TypeAdapter(gson);
        } else if (ResponseCreditScoringHistoryRemote.class == rawType) {
            adapter = new ResponseCreditScoringHistoryRemote$TypeAdapter(gson);
        } else if (ResponseCreditInquiryConfigRemote.class == rawType) {
            adapter = new ResponseCreditInquiryConfigRemote$TypeAdapter(gson);
        } else if (CreditScoringLandingConfigRemote.class == rawType) {
            adapter = new CreditScoringLandingConfigRemote$TypeAdapter(gson);
        } else if (Summary.class == rawType) {
            adapter = new Summary$TypeAdapter(gson);
        } else if (ResponsePostNationalCodeRemote.class == rawType) {
            adapter = new ResponsePostNationalCodeRemote$TypeAdapter(gson);
        } else if (RequestCreditScoringOtpRemote.class == rawType) {
            adapter = new RequestCreditScoringOtpRemote$TypeAdapter(gson);
        } else if (PayInfo.class == rawType) {
            adapter = new PayInfo$TypeAdapter(gson);
        } else if (Spectrum.class == rawType) {
            adapter = new Spectrum$TypeAdapter(gson);
        } else if (CreditScoringDescriptionRemote.class == rawType) {
            adapter = new CreditScoringDescriptionRemote$TypeAdapter(gson);
        } else if (PersonalDetail.class == rawType) {
            adapter = new PersonalDetail$TypeAdapter(gson);
        } else if (ResponseCreditNote.class == rawType) {
            adapter = new ResponseCreditNote$TypeAdapter(gson);
        } else if (CreditScoringFeeInfoRemote.class == rawType) {
            adapter = new CreditScoringFeeInfoRemote$TypeAdapter(gson);
        } else if (Contract.class == rawType) {
            adapter = new Contract$TypeAdapter(gson);
        } else if (SupportInfoDto.class == rawType) {
            adapter = new SupportInfoDto$TypeAdapter(gson);
        } else if (ResponseCreditScoringPayInfoRemote.class == rawType) {
            adapter = new ResponseCreditScoringPayInfoRemote$TypeAdapter(gson);
        } else if (ResponseInquiryCreditScoreRemote.class == rawType) {
            adapter = new ResponseInquiryCreditScoreRemote$TypeAdapter(gson);
        } else if (ResponseCreditScoringConfigRemote.class == rawType) {
            adapter = new ResponseCreditScoringConfigRemote$TypeAdapter(gson);
        } else if (ResponseCreditScoringOtpDeliveryRemote.class == rawType) {
            adapter = new ResponseCreditScoringOtpDeliveryRemote$TypeAdapter(gson);
        } else if (CreditScoringErrorRemote.class == rawType) {
            adapter = new CreditScoringErrorRemote$TypeAdapter(gson);
        } else if (ResponseCreditScoringHistory.class == rawType) {
            adapter = new ResponseCreditScoringHistory$TypeAdapter(gson);
        } else if (CreditScoringTacInfoRemote.class == rawType) {
            adapter = new CreditScoringTacInfoRemote$TypeAdapter(gson);
        } else if (ResponseCreditScoringOtpRemote.class == rawType) {
            adapter = new ResponseCreditScoringOtpRemote$TypeAdapter(gson);
        } else if (ResponseCreditDetailRemote.class == rawType) {
            adapter = new ResponseCreditDetailRemote$TypeAdapter(gson);
        } else if (CreditScoringCampaignInfoRemote.class == rawType) {
            adapter = new CreditScoringCampaignInfoRemote$TypeAdapter(gson);
        } else if (CreditScoringConfirmationMessageRemote.class == rawType) {
            adapter = new CreditScoringConfirmationMessageRemote$TypeAdapter(gson);
        } else {
            // Reached after all 28 comparisons fail; null hands the type back to Gson's other
            // factories.
            return null;
        }
        // The cast agrees with T because the adapter was chosen by rawType being exactly the class
        // it handles.
        return (TypeAdapter<T>) adapter;
    }
}
