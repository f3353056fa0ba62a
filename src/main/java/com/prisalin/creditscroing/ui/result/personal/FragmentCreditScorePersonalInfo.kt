/*
 * Shows a list of title and value rows built from the result passed in as a navigation argument.
 * The adapter is created in onCreate, attached to the RecyclerView in onViewCreated and then
 * filled from that argument, so it must exist before the view is built. The ViewModel is only
 * handed to the base class.
 */
package com.prisalin.creditscroing.ui.result.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.creditscroing.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import ps.PersonalInfoAdapter
import com.prisalin.creditscroing.ui.result.personal.FragmentCreditScorePersonalInfoArgs
import ps.PersonalInfoItem
import personalinfo.ViewModelCreditScorePersonalInfo

class FragmentCreditScorePersonalInfo : FragmentBase() {

    /**
     * Assigned in onCreate, which runs before onViewCreated reads it, so the lateinit field is set
     * by the time it is attached.
     */
    private lateinit var adapter: PersonalInfoAdapter

    private val navArgs: FragmentCreditScorePersonalInfoArgs by navArgs()

    private val viewModel: ViewModelCreditScorePersonalInfo by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_credit_score_personal_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)

        // The colour is applied before the toolbar reaches setupToolbar; context!! throws if the
        // fragment is not attached.
        setupToolbar(
            toolbar = toolbar.apply { setBackgroundColor(ContextCompat.getColor(context!!, R.color.credit_score_toolbar_background)) },
            title = getString(R.string.credit_score_personal_info_title),
            navigationIcon = R.drawable.ic_back
        )

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_personal_info)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Each item is a pair: first is a string resource id resolved through getString, second is
        // shown as the value unchanged.
        val items = navArgs.result.items
        val adapterItems = items.map { item ->
            PersonalInfoItem(
                title = getString(item.first),
                value = item.second
            )
        }
        adapter.setItems(adapterItems)
        // The whole list is redrawn because every item was replaced at once.
        adapter.notifyDataSetChanged()
    }

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = PersonalInfoAdapter()
    }
}
