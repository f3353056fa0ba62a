/*
 * Shows a blocking update screen built from fragment arguments. onCreate copies the "title",
 * "description", "marketUrl" and "helpUrl" arguments into fields, and onViewCreated later uses
 * them to fill the view. The update button opens marketUrl with an ACTION_VIEW intent. The
 * change-log link either navigates to the webview destination with helpUrl or is hidden when there
 * is no help URL.
 */
package com.prisalin.app.android.ui.splash

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.button.MaterialButton
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase

class FragmentForceUpdate : FragmentBase() {

    /**
     * When null, the layout's own text for the title or description is kept.
     */
    private var title: String? = null
    private var description: String? = null
    /**
     * Falls back to an empty string when the "marketUrl" argument is missing, so Uri.parse never
     * receives null.
     */
    private var marketUrl: String = ""
    private var helpUrl: String? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (title != null)
        { requireView().findViewById<TextView>(R.id.text_view_force_update_title).text = title}
        if (description != null)
        { requireView().findViewById<TextView>(R.id.text_view_force_update_description).text = description }
        // If no installed app can handle the URL, startActivity throws ActivityNotFoundException,
        // and the catch turns it into a message instead of a crash.
        requireView().findViewById<MaterialButton>(R.id.button_force_update_update).setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(marketUrl)
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                showMessage(getString(R.string.market_not_found))
            }
        }


        // helpUrl is assigned only in onCreate, so the non-null check made here still holds when
        // the click listener later reads it with !!.
        if(helpUrl!=null){
            requireView().findViewById<TextView>(R.id.text_view_force_update_change_log).setOnClickListener {
                navigate(
                    R.id.action_check_update_to_webview,
                    bundleOf(
                        "url" to helpUrl!!,
                        "title" to getString(R.string.change_log)
                    )
                )
            }
        }else{
            // GONE removes the change-log link from the layout entirely, so it also takes up no
            // space.
            requireView().findViewById<TextView>(R.id.text_view_force_update_change_log).visibility=View.GONE
        }
    }

    /**
     * Runs before onCreateView and onViewCreated, so these fields are already set when the view is
     * bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString("title")
        description = arguments?.getString("description")
        marketUrl = arguments?.getString("marketUrl") ?:""
        helpUrl = arguments?.getString("helpUrl")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_force_update, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
