/*
 * Provides Gson with an adapter for each of nineteen voucher, ticket, badge, menu and config model
 * classes of this package. Gson hands in the requested type, its raw class is compared with each
 * listed class in order, and the first exact match builds a fresh adapter that is given the
 * calling Gson. Any unlisted type yields null, which leaves it to Gson's other factories.
 */
package com.prisalin.remote.model.namakabroud;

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
        if (ResponseNamakAbroudConfigRemote.class == rawType) {
            adapter = new ResponseNamakAbroudConfigRemote$TypeAdapter(gson);
        } else if (ResponseBadge.class == rawType) {
            adapter = new ResponseBadge$TypeAdapter(gson);
        } else if (Result.class == rawType) {
            adapter = new Result$TypeAdapter(gson);
        } else if (ExtraInfo.class == rawType) {
            adapter = new ExtraInfo$TypeAdapter(gson);
        } else if (ResponseVoucherItem.class == rawType) {
            adapter = new ResponseVoucherItem$TypeAdapter(gson);
        } else if (ResponseVoucherDetail.class == rawType) {
            adapter = new ResponseVoucherDetail$TypeAdapter(gson);
        } else if (MenuItem.class == rawType) {
            adapter = new MenuItem$TypeAdapter(gson);
        } else if (ResponseLineConfigRemote.class == rawType) {
            adapter = new ResponseLineConfigRemote$TypeAdapter(gson);
        } else if (ResponseStatusVoucher.class == rawType) {
            adapter = new ResponseStatusVoucher$TypeAdapter(gson);
        } else if (Detail.class == rawType) {
            adapter = new Detail$TypeAdapter(gson);
        } else if (ResponseVoucherInfo.class == rawType) {
            adapter = new ResponseVoucherInfo$TypeAdapter(gson);
        } else if (ResponseServiceMenus.class == rawType) {
            adapter = new ResponseServiceMenus$TypeAdapter(gson);
        } else if (RequestCreateVoucher.class == rawType) {
            adapter = new RequestCreateVoucher$TypeAdapter(gson);
        } else if (ResponseNamakAbroudMainTicketsRemote.class == rawType) {
            adapter = new ResponseNamakAbroudMainTicketsRemote$TypeAdapter(gson);
        } else if (ResponseCreateVoucher.class == rawType) {
            adapter = new ResponseCreateVoucher$TypeAdapter(gson);
        } else if (ResponseFetchVoucherPayDetailRemote.class == rawType) {
            adapter = new ResponseFetchVoucherPayDetailRemote$TypeAdapter(gson);
        } else if (Service.class == rawType) {
            adapter = new Service$TypeAdapter(gson);
        } else if (ResponseNamakAbroudSledgeRemote.class == rawType) {
            adapter = new ResponseNamakAbroudSledgeRemote$TypeAdapter(gson);
        } else if (RequestCreateVoucherDetail.class == rawType) {
            adapter = new RequestCreateVoucherDetail$TypeAdapter(gson);
        } else {
            // Null is the expected answer for types this factory does not own, such as String or
            // List, and makes Gson keep searching.
            return null;
        }
        // The unchecked cast is consistent because each adapter was chosen for the class equal to
        // rawType.
        return (TypeAdapter<T>) adapter;
    }
}
