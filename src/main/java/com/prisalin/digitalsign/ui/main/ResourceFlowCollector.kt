/*
 * Renders each emitted documents resource onto the main digital sign screen. One emission may
 * toggle the error view, fill the pending and signed lists, set the empty state, and show
 * signature, device and hint details. Each part is written only when its data is present, so parts
 * missing from one emission keep what an earlier emission put there.
 */
package com.prisalin.digitalsign.ui.main

import android.view.View.GONE
import android.view.View.VISIBLE
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.digitalSign.ResponseAllDocumentsDigitalSignDomain
import kotlinx.coroutines.flow.FlowCollector
import resources.DigitalSignStrings

/** دسته‌بندی مدارک مربوط به امضا دیجیتال **/
class ResourceFlowCollector(
    private val fragment: FragmentMainDigitalSign
) : FlowCollector<Resource<ResponseAllDocumentsDigitalSignDomain?>> {
    override suspend fun emit(value: Resource<ResponseAllDocumentsDigitalSignDomain?>) {
        // The error view shows only for ERROR status, and its retry calls getAllDocuments with the
        // deviceId read when retry runs.
        fragment.showErrorView(value.status == Resource.Status.ERROR) {
            fragment.digitalSignViewModel.getAllDocuments(fragment.deviceId)
        }
        // A null list leaves this section untouched, while an empty list hides header and content
        // and is still submitted, clearing the adapter.
        value.data?.pendingDocuments?.let {
            fragment.binding.pendingDocumentsContent.visibility = if (it.isNotEmpty()) VISIBLE else GONE
            fragment.binding.pendingDocumentsHeader.visibility = if (it.isNotEmpty()) VISIBLE else GONE
            fragment.adapterDocumentsPending.submitList(
                it
            )
        }
        value.data?.signedDocuments?.let {
            fragment.binding.signedDocumentsContent.visibility = if (it.isNotEmpty()) VISIBLE else GONE
            fragment.binding.signedDocumentsHeader.visibility = if (it.isNotEmpty()) VISIBLE else GONE
            fragment.adapterDocumentsSigned.submitList(
                it
            )
        }

        // The empty state is recomputed only on SUCCESS, so loading or error emissions keep the
        // previous one. Example: signed empty and pending null gives VISIBLE, while one pending
        // document gives GONE.
        if (value.status == Resource.Status.SUCCESS) {
            val startIconVisibility =
                if (value.data?.signedDocuments.isNullOrEmpty() && value.data?.pendingDocuments.isNullOrEmpty()) VISIBLE else GONE
            fragment.binding.emptyStateImage.visibility = startIconVisibility
            fragment.binding.emptyStateText.visibility = startIconVisibility
        }

        // Signature image and expiry are only replaced when a signature is present.
        value.data?.signature?.let {
            LoadWithGlide.loadImage(
                view = fragment.binding.signatureInfo.imageSignature, url = it.url
            )
            fragment.binding.signatureInfo.textExpirationDate.text = it.expirationDate
        }

        // The device name is formatted from manufacture and model.
        value.data?.device?.let {
            fragment.binding.signatureInfo.textDevice.text =
                fragment.getString(DigitalSignStrings.deviceNameFormat, it.manufacture, it.model)
        }

        // The listener is set only when hint is non-null; it opens the hint with the hint's texts.
        value.data?.hint?.let {
            fragment.binding.signatureInfo.buttonHint.setOnClickListener(HintClickListener(fragment, it))
        }
    }
}
