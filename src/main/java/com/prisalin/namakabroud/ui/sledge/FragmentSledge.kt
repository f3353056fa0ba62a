/*
 * Shows a screen with a back-arrow toolbar and a recycler driven by SledgeAdapter. Both are bound
 * to a view model created for this fragment alone and given the whole navigation data object. The
 * binding is built in onCreateView, then onViewCreated sets up the toolbar found inside the
 * included container and attaches the adapter.
 */
package com.prisalin.namakabroud.ui.sledge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.namakabroud.databinding.FragmentSledgeBinding
import com.prisalin.namakabroud.ui.sledge.FragmentSledgeArgs
import adapter.SledgeAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import namakabroud.R

class FragmentSledge : FragmentBase() {
    private val navArgs by navArgs<FragmentSledgeArgs>()
    private val viewModel by viewModel<ViewModelSledge> { parametersOf(navArgs.data) }
    private lateinit var binding: FragmentSledgeBinding

    override fun getBaseViewModel(): ViewModelBase = viewModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSledgeBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.sledge_title),
            titleColor = -1,
            navigationIcon = R.drawable.ic_back
        )
        setupRecycler()
    }

    private fun setupRecycler() {
        (binding.recycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.recycler.adapter = SledgeAdapter(viewModel)
    }

}
