/*
 * Shows a read-only list of personal-info rows passed in through navigation arguments. The adapter
 * is built once per fragment instance; each time the view is created, the toolbar is set up, the
 * adapter is attached to a vertical recycler, and the rows are filled by turning each argument
 * pair's string resource id into text next to its value.
 */
package com.prisalin.app.android.ui.credit.scoring.result.personal

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.common.utils.viewBinding
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.creditscroing.databinding.FragmentCreditScoringPersonalInfoBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.app.android.ui.credit.scoring.result.personal.FragmentCreditStepScorePersonalInfoArgs
import personalinfo.ViewModelCreditScorePersonalInfo
import ps.PersonalInfoAdapter
import ps.PersonalInfoItem

class FragmentCreditStepScorePersonalInfo : FragmentBase(R.layout.fragment_credit_scoring_personal_info) {
    private val binding by viewBinding(FragmentCreditScoringPersonalInfoBinding::bind)
    private val navArgs: FragmentCreditStepScorePersonalInfoArgs by navArgs()
    private val viewModel: ViewModelCreditScorePersonalInfo by viewModel()
    private lateinit var adapter: PersonalInfoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creating the adapter here means one adapter per fragment instance, reused if the view is
        // destroyed and recreated.
        adapter = PersonalInfoAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar_2).setupToolbar(
            title = getString(R.string.personal_info),
            navigationIcon = R.drawable.arrow_back,
            titleColor = ContextCompat.getColor(context!!, R.color.white_900),
        )
        binding.recyclerItems.run {
            // A vertical linear layout, so rows stack one per line in argument order.
            layoutManager = LinearLayoutManager(this@FragmentCreditStepScorePersonalInfo.context)
            adapter = this@FragmentCreditStepScorePersonalInfo.adapter
        }
        // Each pair's first value goes through getString, so it must be a string resource id; the
        // second value is shown as given.
        adapter.setItems(navArgs.info.items.map { PersonalInfoItem(getString(it.first), it.second) })
        // Redraws the whole list after the items are replaced.
        adapter.notifyDataSetChanged()

    }

    /**
     * Gives FragmentBase the view model to work with.
     */
    override fun getBaseViewModel(): ViewModelBase {
        return viewModel
    }
}
