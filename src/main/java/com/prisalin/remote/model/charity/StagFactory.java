/*
 * Maps each of nine charity model classes, covering donation vouchers, recommendations,
 * organizations, history and main config, to its own adapter for Gson. Gson passes in the
 * requested type; the raw class is compared against each listed class in turn, and a match builds
 * a new adapter bound to the calling Gson.
 */
package com.prisalin.remote.model.charity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class StagFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();
        @SuppressWarnings("rawtypes") final TypeAdapter adapter;
        // Raw type erases generics, so a request for a parameterized form of a listed class still
        // matches it; List<OrganizationRemote> has raw type List and matches nothing here, but
        // Gson's collection handling then asks separately for OrganizationRemote, which matches at
        // the OrganizationRemote branch.
        if (CharityHistoryItemRemote.class == rawType) {
            adapter = new CharityHistoryItemRemote$TypeAdapter(gson);
        } else if (ResultRemote.class == rawType) {
            adapter = new ResultRemote$TypeAdapter(gson);
        } else if (ResponseCharityDonationVoucherRemote.class == rawType) {
            adapter = new ResponseCharityDonationVoucherRemote$TypeAdapter(gson);
        } else if (ResponseCharityRecommendationRemote.class == rawType) {
            adapter = new ResponseCharityRecommendationRemote$TypeAdapter(gson);
        } else if (OrganizationRemote.class == rawType) {
            adapter = new OrganizationRemote$TypeAdapter(gson);
        } else if (ResponseDonationHistoryRemote.class == rawType) {
            adapter = new ResponseDonationHistoryRemote$TypeAdapter(gson);
        } else if (ItemRecommendationRemote.class == rawType) {
            adapter = new ItemRecommendationRemote$TypeAdapter(gson);
        } else if (RequestCharityDonationVoucherRemote.class == rawType) {
            adapter = new RequestCharityDonationVoucherRemote$TypeAdapter(gson);
        } else if (ResponseCharityMainConfigRemote.class == rawType) {
            adapter = new ResponseCharityMainConfigRemote$TypeAdapter(gson);
        } else {
            // Returning null instead of throwing lets Gson continue to its built-in or other
            // registered factories.
            return null;
        }
        // Safe in practice because each branch pairs a class with the adapter for that class.
        return (TypeAdapter<T>) adapter;
    }
}
