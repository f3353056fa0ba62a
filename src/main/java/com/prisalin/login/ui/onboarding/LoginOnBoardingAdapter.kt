/*
 * Feeds the login onboarding pager from a string array that is read once, at construction. The
 * array's length is the page count, and each page's TextView shows the string at its index.
 */
package com.prisalin.login.ui.onboarding

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.login.R

/** The login's introduction pages (one text each, from the resources), for the onboarding pager. */
class LoginOnBoardingAdapter(resources: Resources) : RecyclerView.Adapter<LoginOnBoardingAdapter.PageHolder>() {

    private val pages: Array<String> = resources.getStringArray(R.array.login_onboarding_pages)

    class PageHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_login_onboarding, parent, false) as TextView)

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.text.text = pages[position]
    }

    override fun getItemCount(): Int = pages.size
}
