package com.prisalin.bus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData
import com.prisalin.common.base.ViewModelBase

/**
 * The bus destination's cities: the famous ones and all of them (none until a city service sets them: the
 * program has none), all of them narrowed to the searched text, and the texts searched before, latest first.
 */
class BusDestinationViewModel : ViewModelBase() {
    val famousCities = MutableLiveData<List<String>>(emptyList())
    val cities = MutableLiveData<List<String>>(emptyList())
    private val query = MutableLiveData("")
    private val searched = MutableLiveData<List<String>>(emptyList())

    val allCities: LiveData<List<String>> = MediatorLiveData<List<String>>().apply {
        val narrow = { value = cities.value.orEmpty().filter { it.contains(query.value.orEmpty()) } }
        addSource(cities) { narrow() }
        addSource(query) { narrow() }
    }
    val historyCities: LiveData<List<String>> = searched

    fun search(text: String) {
        query.value = text
        searched.value = listOf(text) + searched.value.orEmpty().minus(text)
    }

    fun clearSearch() {
        query.value = ""
    }
}
