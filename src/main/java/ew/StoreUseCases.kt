package ew

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import su.SharedPrefBnpl

/*
 * The store's links to the loan and buy-now-pay-later pages: the addresses that home keeps from
 * the mini apps' list (su's credit and BNPL settings). ModuleFeatureStore builds them by its names.
 */

/** The loan page's address (the credit web view). */
class TransactionInfoAdapter(private val transactionApi: su.TransactionInfoAdapter) : UseCaseLiveData<Unit, String>() {
    override suspend fun invoke(param: Unit): LiveData<Resource<String>> = MutableLiveData(Resource.success(transactionApi.tacUrl().orEmpty()))
}

/** The buy-now-pay-later page's address. */
class UseCaseGetBnplUrl(private val transactionApi: SharedPrefBnpl) : UseCaseLiveData<Unit, String>() {
    override suspend fun invoke(param: Unit): LiveData<Resource<String>> = MutableLiveData(Resource.success(transactionApi.tacUrl().orEmpty()))
}
