/*
 * Builds the cash-out screen with data binding attached to a Koin-provided view model, and shows
 * or hides its toolbar according to the flag that newInstance stores in the arguments. After the
 * view is created it subscribes to three view-model streams for the lifetime of the view. One
 * stream opens a birthday picker whose chosen date goes back through setDate, and the profile
 * stream fills the national code text. The binding exists only between onCreateView and
 * onDestroyView, so every binding!! access relies on that window.
 */
package com.prisalin.cash_out_card.ui.card.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.prisalin.cash_out_card.R
import com.prisalin.cash_out_card.databinding.FragmentMainCashCardOutBinding
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.hide
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashOut.ResponseGetCashOutInfoDomain
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain
import com.prisalin.datepicker.BirthdayPickerDialog
import com.prisalin.common.utils.Event
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentMainCashCardOut : FragmentBase() {

    /**
     * @binding: Data-binding instance
     * @viewModel: ViewModel provided with Koin
     *
     */
    private var binding: FragmentMainCashCardOutBinding? = null
    private val viewModel: ViewModelMainCashOutCard by viewModel()


    /**
     * [observeViewModel] Observe view-model properties
     *
     * [arguments] used to hide toolbar based on its Boolean value
     *
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key yield null or false, both unequal to true, so the
        // toolbar is shown by default and only an explicit true hides it.
        if (this.arguments?.getBoolean("hideToolbar") != true) {
            // When the host is not an AppCompatActivity these action bar calls are skipped, but
            // the toolbar setup below still runs.
            if (activity is AppCompatActivity) {
                (activity as AppCompatActivity).supportActionBar?.setIcon(R.drawable.ic_action_bar_icon)
                (activity as AppCompatActivity).supportActionBar?.setHomeButtonEnabled(
                    true
                )
                (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(
                    true
                )
            }
            setupToolbar(
                binding!!.toolbarMainCashOut.findViewById<Toolbar>(R.id.toolbar),
                getString(R.string.title_cash_out),
                rightActionImageRes = R.drawable.ic_navigation,
                titleColor = -1,
                onNavigationClick = { viewModel.openTacPage(getString(R.string.terms_title)) },
                navigationIcon = R.drawable.ic_terms,
            )
        } else {
            binding!!.toolbarMainCashOut.hide()
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Each observer is tied to viewLifecycleOwner, so it stops with the view and is
            // registered again on each onViewCreated.
            cashOutInfo.observe(viewLifecycleOwner, this@FragmentMainCashCardOut::onResourceChanged)

            loading.observe(
                viewLifecycleOwner, this@FragmentMainCashCardOut::onBirthdayRequested
            )

            userProfile.observe(
                viewLifecycleOwner,
                this@FragmentMainCashCardOut::onUserProfileChanged
            )
        }
    }

    private fun onResourceChanged(it: Resource<ResponseGetCashOutInfoDomain>?) {
    }

    private fun onBirthdayRequested(it: Event<*>) {
        // The picker opens only when getContentIfNotHandled returns non-null content; a null
        // result shows nothing.
        if (it.getContentIfNotHandled() != null) {
            showBirthdayPicker()
        }
    }


    private fun showBirthdayPicker() {
        // The view model's current date, when set, preselects the picker, otherwise null is
        // passed.
        val datePicker = BirthdayPickerDialog.newInstance(
            viewModel.date.value?.toBirthDateModel(), 1297, 1382, 29
        )
        // The fourth callback argument is ignored; only year, month and day reach the view model.
        datePicker.setOnDateSelectedListener { year, month, day, _ ->
            viewModel.setDate(
                year = year, month = month, day = day
            )
        }
        datePicker.setTargetFragment(this, 101010)
        datePicker.show(
            parentFragmentManager, "BIRTHDAY_PICKER"
        )
    }

    private fun onUserProfileChanged(resource: Resource<*>) {
        // Any status other than SUCCESS is ignored, so the field keeps its previous text.
        if (resource.status == Resource.Status.SUCCESS) {
            showNationalCode(resource.data as ResponseGetUserProfileDomain?)
        }

    }

    private fun showNationalCode(data: ResponseGetUserProfileDomain?) {
        // A null profile, a null userDetail, or a null or empty national code leaves the text
        // unchanged.
        if (data != null && data.userDetail != null && !data.userDetail?.nationalCode.isNullOrEmpty()) {
            binding!!.nationalCode.text = data.userDetail!!.nationalCode
        }
    }
    /**
     * onCreate View-binding inflating items: Handling view-model data binding using DataBinding stream
     *
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The root is not attached here because the fragment manager adds the returned view
        // itself.
        binding = FragmentMainCashCardOutBinding.inflate(inflater, container, false)
        binding!!.viewModel = viewModel
        // Setting the lifecycle owner lets LiveData expressions in the layout update and stop with
        // the view.
        binding!!.lifecycleOwner = viewLifecycleOwner
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
        // After this, any binding!! access throws until onCreateView runs again.
        binding = null
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    fun getTacUrl(): String? {
        // Returns null until cashOutInfo holds a resource with data.
        return viewModel.cashOutInfo.value?.data?.tacUrl
    }

    companion object {

        /**
         * The flag lives in the arguments bundle, so it is still read in onViewCreated after the
         * fragment is re-created.
         */
        fun newInstance(hideToolbar: Boolean) = FragmentMainCashCardOut().apply {
            arguments = Bundle().also {
                it.putBoolean(
                    "hideToolbar", hideToolbar
                )
            }
        }
    }
}
