/*
 * Shows the details of one installment contract as a list of receipts, driven by
 * PresenterContractDetail. The fragment registers the presenter as a lifecycle observer in
 * onCreate and removes it in onDestroy. When the presenter's render asks for a submission,
 * onSubmitRequest pushes a request built from the navigation arguments into submitSubject, which
 * the presenter listens to. The presenter then calls back showLoading and showContracts with the
 * outcome.
 */
package com.prisalin.app.android.ui.credit.installment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.installment.detail.ContractDetailDomain
import com.prisalin.app.android.domain.model.credit.installment.detail.RequestContractDetailDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.credit.installment.detail.FragmentContractDetailArgs
import contractdetail.ContractDetailView
import contractdetail.TransactionInfoAdapter
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_contract_detail.*
import org.koin.android.ext.android.inject
import adapters.ReceiptAdapter

class FragmentContractDetail : FragmentBase(), ContractDetailView {
    private val presenter: PresenterContractDetail by inject()
    private val args: FragmentContractDetailArgs by navArgs()
    private val adapter = ReceiptAdapter()
    /**
     * Carries each contract-detail request to the presenter; it is a hot subject, so a request
     * pushed before the presenter subscribes is not delivered.
     */
    override val submitSubject: PublishSubject<RequestContractDetailDomain> = PublishSubject.create()
    private var shimmerVisible = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_contract_detail, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onCreate, so the presenter stops getting this fragment's
        // lifecycle events once onDestroy has run.
        lifecycle.removeObserver(presenter)
    }

    override fun showContracts(items: List<ContractDetailDomain>) {
        // Skipped when the fragment has no context, for example after it has been detached, so a
        // late result draws nothing.
        context?.let {
            with(recycler_view_contract_detail) {
                adapter = this@FragmentContractDetail.adapter
                layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
                // Each domain item is wrapped in a TransactionInfoAdapter and the whole list is
                // replaced, then notifyDataSetChanged redraws every row; the adapter and layout
                // manager are also reassigned on every call.
                this@FragmentContractDetail.adapter.setItems(items.map { item -> TransactionInfoAdapter(item) })
                this@FragmentContractDetail.adapter.notifyDataSetChanged()
                visibility = View.VISIBLE
            }
        }
    }

    override fun onSubmitRequest() {
        // Both identifiers come from the navigation arguments, so every submission from this
        // screen asks for the same contract.
        submitSubject.onNext(
            RequestContractDetailDomain(
                contractId = args.creditId,
                fundProviderCode = args.funProviderCode
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = toolbar_2,
            title = getString(R.string.contract_detail_title),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = {
                findNavController().navigateUp()
            }
        )
    }

    override fun showLoading(visible: Boolean) {
        shimmerVisible = visible
        shimmer_contract_detail.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here, before any view exists, so the presenter follows this fragment's
        // lifecycle from creation onward.
        lifecycle.addObserver(presenter)
    }
}
