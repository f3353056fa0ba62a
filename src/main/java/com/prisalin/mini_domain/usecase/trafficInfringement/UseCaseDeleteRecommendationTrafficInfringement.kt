/*
 * Deletes a traffic infringement recommendation by id through the repository and hands back its
 * result as LiveData of Resource.
 */
package com.prisalin.mini_domain.usecase.trafficInfringement

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.trafficInfringement.ResponseTrafficInfringementDeleteRecommendationDomain
import bv.UseCaseLiveData
import repository.TrafficInfringementRepository

class UseCaseDeleteRecommendationTrafficInfringement(private val repository: TrafficInfringementRepository) :
	UseCaseLiveData<String, ResponseTrafficInfringementDeleteRecommendationDomain>() {
	override suspend fun invoke(id: String): LiveData<Resource<ResponseTrafficInfringementDeleteRecommendationDomain>> {
		// The identity map yields a new LiveData that mirrors the repository's values and updates
		// only while it is observed.
		return repository.deleteRecommendation(id).map { it }
	}
}
