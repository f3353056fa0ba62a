package com.prisalin.sdkv2.feature.tac

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.prisalin.sdkv2.data.repository.PaymentRepository
import com.prisalin.sdkv2.data.repository.SdkResultException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import sdkcache.SdkCache

/**
 * The terms screen's model: the terms of the ticket's payment are loaded (their page's address on
 * url) and accepted; once they stand accepted, navigation asks the screen to go on with the payment.
 * A refused call's message comes on events.
 */
internal class TACViewModel(
    private val repository: PaymentRepository,
    private val cache: SdkCache,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel() {

    /** A call is under way. */
    private val _state = MutableStateFlow(false)
    val state: StateFlow<Boolean> = _state

    private val _url = MutableSharedFlow<String>(replay = 1)
    val url: SharedFlow<String> = _url

    private val _events = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val events: SharedFlow<String> = _events

    /** Whether the user has accepted the terms. */
    private val _result = MutableStateFlow(false)
    val result: StateFlow<Boolean> = _result

    private val _navigation = MutableSharedFlow<Unit>(replay = 1)
    val navigation: SharedFlow<Unit> = _navigation

    init {
        load()
    }

    fun getTicket(): String = cache.ticket

    fun getNonce(): String = cache.userProfile?.payload.orEmpty()

    fun retry() = load()

    fun acceptTerms() = call {
        repository.acceptInAppTac(cache.ticket)
        accepted()
    }

    private fun load() = call {
        val url = repository.inAppTac(cache.ticket)
        if (url == null) accepted() else _url.emit(url)
    }

    private suspend fun accepted() {
        _result.value = true
        _navigation.emit(Unit)
    }

    private fun call(block: suspend () -> Unit) {
        if (!_state.compareAndSet(false, true)) return
        viewModelScope.launch(dispatcher) {
            try {
                block()
            } catch (e: SdkResultException) {
                _events.emit(e.message.orEmpty())
            } catch (e: Exception) {
                handleNetworkError(e)
            } finally {
                _state.value = false
            }
        }
    }
}
