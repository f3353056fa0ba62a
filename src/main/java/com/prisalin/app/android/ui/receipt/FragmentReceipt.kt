/*
 * Shows a receipt built from fragment arguments: a title, an optional image, a background color
 * and rows converted to Items for an ItemAdapter. onCreate reads the arguments and installs a
 * back-press handler. onViewCreated binds everything to the layout and hides both action buttons.
 * Back press and the close button both call navigateToHome, which opens home with
 * showTransactionList set to true.
 */
package com.prisalin.app.android.ui.receipt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.receipt.item.ItemView
import com.prisalin.app.android.ui.receipt.item.ReceiptButton
import com.prisalin.design_system.ButtonProgress
import com.squareup.picasso.Picasso
import transformation.ImageTransformation
import listadapter.ItemAdapter
import org.koin.android.ext.android.inject
import listitem.Item

class FragmentReceipt : FragmentBase() {
    /**
     * Assigned only in onCreate, and only when arguments exist. onViewCreated reads rows
     * unconditionally, so the arguments must carry "param1".
     */
    private lateinit var rows: Array<ItemView>
    private lateinit var buttons: Array<ReceiptButton>
    private var imageUrl: String? = null
    private var backColor: Int? = null
    private var title: String? = null
    private val adapter = ItemAdapter<Item>()
    /**
     * -1 is the sentinel for "no custom close icon". onCreate uses the same default when the key
     * is missing.
     */
    private var closeResId: Int = -1

    private val picasso: Picasso by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Unchecked casts: the arrays stored under "param1" and "param2" must hold ItemView
            // and ReceiptButton elements.
            rows = it.getParcelableArray("param1") as Array<ItemView>
            buttons = it.getParcelableArray("param2") as Array<ReceiptButton>
            imageUrl = it.getString("imageUrl")
            // backColor stays null when the key is missing, so the greyish fallback applies.
            backColor = if (it.containsKey("backColor")) it.getInt("backColor") else null
            title = it.getString("title")
            closeResId = it.getInt("closeResId", -1)

        }

        // Registered with this fragment as the lifecycle owner, so the handler goes away with the
        // fragment. While it is active, it replaces the default pop with navigateToHome.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateToHome()
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_receipt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            findViewById<TextView>(R.id.text_view_receipt_title).text = title
            findViewById<RecyclerView>(R.id.recycler_view_receipt).adapter = adapter
            findViewById<RecyclerView>(R.id.recycler_view_receipt).layoutManager =
                LinearLayoutManager(this@FragmentReceipt.context, LinearLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.recycler_view_receipt).addItemDecoration(
                DividerItemDecoration(
                    this@FragmentReceipt.context,
                    DividerItemDecoration.VERTICAL
                )
            )
            findViewById<ImageButton>(R.id.image_button_receipt_close)
                .setOnClickListener { navigateToHome() }
            // Both action buttons are hidden here, whatever the buttons argument holds.
            findViewById<ButtonProgress>(R.id.button_progress_receipt).isVisible = false
            findViewById<Button>(R.id.button_receipt).isVisible = false
            // -1 keeps the icon from the layout
            findViewById<ImageButton>(R.id.image_button_receipt_close)
                .takeIf { closeResId != -1 }
                ?.setImageResource(closeResId)
            // picasso.let yields null for a null or empty imageUrl, which skips the whole load
            // chain. Otherwise run returns Unit, so the elvis placeholder branch runs only when
            // the url is missing. For example, imageUrl = "" sets ic_placeholder_contacts directly
            // without Picasso.
            picasso.let {
                if (!imageUrl.isNullOrEmpty())
                    it
                else null
            }?.load(imageUrl)
                ?.transform(ImageTransformation())
                ?.placeholder(R.drawable.ic_placeholder_contacts)
                ?.run {
                    into(findViewById<ImageView>(R.id.image_view_receipt_image))
                } ?: findViewById<ImageView>(R.id.image_view_receipt_image)
                .setImageResource(R.drawable.ic_placeholder_contacts)
            // backColor is passed to ContextCompat.getColor, so it must be a color resource id,
            // not an ARGB value.
            findViewById<View>(R.id.view_receipt_background).setBackgroundColor(
                ContextCompat.getColor(
                    this@FragmentReceipt.context!!,
                    backColor ?: R.color.greyish
                )
            )

            // Rows keep their argument order, and each becomes an Item through toRequest("").
            val list = mutableListOf<Item>()
            for (i in rows.indices)
                list.add(rows[i].toRequest(""))
            adapter.setItems(list)

        }
    }

    /**
     * popUpTo nav_graph_home with inclusive false clears the back stack above that graph but keeps
     * the graph itself, so home is not stacked on top of the receipt.
     */
    private fun navigateToHome() {
        findNavController().navigate(
            R.id.action_receipt_to_home,
            bundleOf("showTransactionList" to true),
            NavOptions.Builder()
                .setPopUpTo(R.id.nav_graph_home, false).build()
        )
    }

    companion object

}
