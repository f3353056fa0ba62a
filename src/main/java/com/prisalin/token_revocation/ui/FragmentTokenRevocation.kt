/*
 * Lists the clients tied to this device, lets the user revoke each one, and shows loading,
 * revocation and error states. The client list is requested in onCreate, and the five view model
 * flows are collected in separate coroutines only while the fragment is at least started. The
 * adapter is built in onViewCreated and cleared in onDestroyView, and every render reaches it
 * through a safe call. A revoke tap sends the client id and row position to the view model, and
 * later revoke results update or remove the row at that position.
 */
package com.prisalin.token_revocation.ui

import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.app.android.view.empty.retry.bindImage
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.gone
import com.prisalin.common.extension.hide
import com.prisalin.common.extension.show
import com.prisalin.common.utils.viewBinding
import com.prisalin.mini_domain.model.tokenRevocation.RequestRevokeDomain
import com.prisalin.mini_domain.model.tokenRevocation.ResponseGetClientsDomain
import com.prisalin.mini_domain.model.tokenRevocation.ResponseRevokeDomain
import com.prisalin.token_revocation.R
import com.prisalin.token_revocation.adapter.ClientsAdapter
import com.prisalin.token_revocation.databinding.FragmentTokenRevocationBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentTokenRevocation : FragmentBase(R.layout.fragment_token_revocation) {

    private val viewModel: ViewModelTokenRevocation by viewModel()
    private val binding by viewBinding(FragmentTokenRevocationBinding::bind)
    /**
     * Nullable so onDestroyView can drop it; render calls that arrive while it is null skip their
     * adapter updates.
     */
    private var deviceAdapter: ClientsAdapter? = null

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindHeader()
        initRecyclerView()
        setupToolbar(
            toolbar = binding.layoutToolbar.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.title),
            navigationIcon = R.drawable.ic_back,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, so recreating the view does not request the list again.
        // The collectors use the fragment lifecycle rather than the view lifecycle, so they also
        // outlive a recreated view.
        requestClientList()
        initObservers()
    }


    //requests
    private fun requestClientList() {
        // The platform's per-device ANDROID_ID is passed so the view model can ask for this
        // device's clients.
        viewModel.getClients(
            Settings.Secure.getString(
                requireContext().contentResolver,
                Settings.Secure.ANDROID_ID
            )
        )
    }

    //render
    private fun showClients(responseGetClientsDomain: ResponseGetClientsDomain?) {
        responseGetClientsDomain?.clienst?.let { clients ->
            deviceAdapter?.let {
                it.setItems(clients)
                binding.otherDevicesTitle.isVisible = true
            }
        }
        // Recomputes title visibility after the block above. An empty list first shows the title
        // and then hides it here, and a null response also hides it.
        setOtherDevicesTitleVisible(responseGetClientsDomain?.clienst?.isNotEmpty() == true)
    }

    private fun updateLoading(isLoading: Boolean) {
        if (isLoading) {
            showProgress()
        } else {
            hideProgress()
        }
    }

    private fun setOtherDevicesTitleVisible(visible: Boolean?) {
        // Null leaves the title unchanged, which happens when the adapter is already gone at
        // onRevokeSuccess.
        visible?.let {
            binding.otherDevicesTitle.isVisible = it
        }
    }

    private fun showError(error: String?) {
        error?.let {
            showEmptyRetryView(it)
        }
    }

    private fun onRevokeSuccess(data: ResponseRevokeDomain?) {
        data?.let {
            // The position is the row index captured when the revoke was tapped. After removal,
            // hasItems decides whether the title stays.
            deviceAdapter?.removeItem(it.position)
            setOtherDevicesTitleVisible(deviceAdapter?.hasItems())
        }
    }

    private fun onRevokeLoading(data: ResponseRevokeDomain?) {
        data?.let {
            // Turns the per-row loading indicator on or off for the row being revoked.
            deviceAdapter?.setItemLoading(it.position, it.isLoading)
        }
    }

    //observers
    private fun initObservers() {
        // Each flow needs its own coroutine because collect suspends and would block any collect
        // placed after it.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.clients.collect { showClients(it) }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loading.collect { updateLoading(it) }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.revokeStateFlow.collect { onRevokeSuccess(it) }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.revokeResult.collect { onRevokeLoading(it) }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.errorMessage.collect { showError(it) }
            }
        }
    }

    //render
    private fun hideProgress() {
        binding.revocationProgressBar.hide()
    }

    private fun showProgress() {
        binding.revocationProgressBar.show()
    }

    private fun initRecyclerView() {
        binding.recyclerViewClients.run {
            layoutManager = LinearLayoutManager(requireContext())
            // The click callback gives the client id and adapter position, which travel together
            // in the revoke request.
            deviceAdapter = ClientsAdapter(requireContext()) { deviceId, position ->
                revokeDevice(
                    RequestRevokeDomain(
                        deviceId,
                        position
                    )
                )
            }
            adapter = deviceAdapter
            setHasFixedSize(true)
        }
    }

    //view listener
    private fun revokeDevice(device: RequestRevokeDomain) {
        viewModel.revokeDevice(device)
    }

    private fun showEmptyRetryView(it: String) {
        // Hides the progress bar first so it does not remain over the error view.
        hideProgress()
        binding.viewEmptyRetry.run {
            show()
            bindImage(this, ContextCompat.getDrawable(requireContext(), R.drawable.ic_empty))
            showRetryWithDescription(
                it,
                getString(R.string.retry),
                getString(R.string.retry_description)
            ) {
                // Retry hides this view, shows progress and requests the list again; the loading
                // flow is expected to hide progress afterwards.
                gone()
                showProgress()
                requestClientList()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter along with the view, so it is not held after the view is destroyed;
        // onViewCreated builds a new one.
        deviceAdapter = null
    }

    private fun bindHeader() {
        binding.textViewDeviceName.text =
            "${android.os.Build.MANUFACTURER.capitalize()} ${android.os.Build.MODEL}"
        binding.textViewAppVersion.text =
            "${getString(R.string.app_name)} 2.5.11"
    }
}
