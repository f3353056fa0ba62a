/*
 * Fetches a transaction's details for the given string from the transaction detail repository. It
 * returns the repository's LiveData of Resource through an identity map that leaves each value as
 * it is.
 */
package com.prisalin.mini_domain.usecase.transactionDetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.transactionDetail.TransactionDetailDomain

import bv.UseCaseLiveData

import repository.TransactionDetailRepository

class UseCaseTransactionDetail(private val repository:TransactionDetailRepository) : UseCaseLiveData<String,TransactionDetailDomain>() {
    override suspend fun invoke(domain: String): LiveData<Resource<TransactionDetailDomain>> {
        return repository.getTransactionDetail(domain).map{ resource ->
            resource
        }
    }
}
