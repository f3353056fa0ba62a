/*
 * Displays the update-check screen: onCreateView inflates the binding, attaches
 * ViewModelCheckUpdate and the view lifecycle, then configures the version text and check button,
 * and onViewCreated sets up the toolbar. Pressing the button opens the store link carried in the
 * view model's latest loaded result, and onDestroyView clears the binding, so binding is only set
 * between those two callbacks.
 */
package com.prisalin.settings.ui.update

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import databinding.FragmentCheckUpdateBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import settings.R

class FragmentCheckUpdate : FragmentBase() {

    private var binding: FragmentCheckUpdateBinding? = null

    private val viewModel by viewModel<ViewModelCheckUpdate>()


    private fun bindVersionInfo() {
        binding?.apply {
            // Shows the installed app version
            tvCurrentVersion.text = String.format(getString(R.string.version_template), "2.5.11")
            btnCheck.apply {
                setLoading(false)
                isEnabled = true
                setBackgroundTint(ContextCompat.getColorStateList(requireContext(), R.color.check_update_button)!!)
                setOnClickListener {
                    // Reads the field at click time; clicks arrive only while the view exists, so
                    // the binding is still set then.
                    openStore(this@FragmentCheckUpdate.binding!!)
                }
            }
        }
    }


    private fun openStore(binding: FragmentCheckUpdateBinding) {
        // Does nothing when no result has arrived yet, the last result has no data, or it carries
        // no store URL.
        binding.viewModel?.resource?.value?.data?.storeUrl?.let {
            requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCheckUpdateBinding.inflate(inflater, container, false)
        binding?.apply {
            viewModel = this@FragmentCheckUpdate.viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        // Must follow the assignment above, since bindVersionInfo silently skips a null binding.
        bindVersionInfo()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = binding!!.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.check_update_title),
            titleColor = -1,
            navigationIcon = R.drawable.toolbar_icon,
        )
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

}
