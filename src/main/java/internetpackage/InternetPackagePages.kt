/*
 * Builds the pages of the internet package list and the rows inside them.
 * InternetPackagePagerAdapter makes one page fragment for each category of an insertion-ordered
 * map, and turns that category's domain sections into navigation models for the fragment's
 * arguments. ReceiptAdapter shows one row for each SectionItem, and each row hosts a nested list
 * run by that section's WatermarkAdapter, whose taps go to a listener the caller supplies.
 * ApprovalDialogHelper shows a package's approval message before the package is handed on.
 */
package internetpackage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.internet.pakage.list.BundleSectionDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.InternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.ui.internet.pakage.list.FragmentInternetPackageListItem
import com.prisalin.navigation.model.bill.BundleSectionView
import com.prisalin.navigation.model.bill.BundleView
import com.prisalin.navigation.model.bill.InternetPackageView
import com.prisalin.navigation.model.bill.OperatorsView
import com.prisalin.navigation.model.bill.PrefixesView
import extensions.setPrice

/** The list screen's pages: one a category of packages (its title the tab's), each a [FragmentInternetPackageListItem]. */
class InternetPackagePagerAdapter(
    fragmentManager: FragmentManager,
    private val phoneNumber: String,
    private val operator: OperatorsDomain,
    private val simType: SimType,
    private val items: LinkedHashMap<String, List<BundleSectionDomain>>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The keys are copied once, in the map's insertion order, so position n is the n-th category
     * added; with keys Internet and Social, position 1 titles and fills the Social page. The count
     * and the titles come from this copy, not from the live map.
     */
    private val titles = items.keys.toList()

    override fun getCount() = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the page. The page's
     * sections are looked up by title with getValue, which throws if the key is missing. Nullable
     * prefixes, SIM types and package lists stay null through ?.map rather than becoming empty
     * lists.
     */
    override fun getItem(position: Int): Fragment = FragmentInternetPackageListItem.newInstance(
        phoneNumber,
        OperatorsView(operator.name, operator.description, operator.operatorId,
            operator.prefixes?.map { PrefixesView(it.value, it.types?.map { type -> type.simType }) }, operator.colorRange, operator.imageId),
        simType,
        items.getValue(titles[position]).map { section ->
            BundleSectionView(section.title, section.bundles.map { bundle ->
                BundleView(bundle.type?.simType, bundle.internetPackages?.map {
                    // This is the navigation model's InternetPackageView, not the phone screen's
                    // interface of the same name; needApproval and approvalMessage are carried
                    // over with the rest.
                    InternetPackageView(it.bundleId, it.amount, it.description, it.title, it.duration, it.imageId, it.needApproval, it.approvalMessage)
                })
            })
        }.toTypedArray()
    )

    /** The page shown first: the first category. */
    fun defaultPosition() = 0
}

/** A page's list: one row a section, its title as a watermark over its packages. */
class ReceiptAdapter : RecyclerView.Adapter<ReceiptAdapter.Holder>() {
    /**
     * This is the adapter's own list, which setItems fills from the caller's list, so later
     * changes to the caller's list do not reach the rows.
     */
    private val items = mutableListOf<SectionItem>()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Replaces every row at once; notifyDataSetChanged rebinds all of them, with no per-item
     * animation.
     */
    fun setItems(newItems: List<SectionItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_internet_package_section, parent, false))

    /**
     * Each bind gives the row's inner RecyclerView a new LinearLayoutManager and the section's
     * WatermarkAdapter, so a recycled row drops the previous section's list and shows this one.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val adapter = items[position].adapter
        holder.itemView.findViewById<TextView>(R.id.text_view_section_watermark).text = adapter.watermarkText
        holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_section_packages).also {
            it.layoutManager = LinearLayoutManager(holder.itemView.context)
            it.adapter = adapter
        }
    }

    override fun getItemCount() = items.size
}

/** A section's row. */
class SectionItem(val adapter: WatermarkAdapter)

/** A section's packages (title, description, price); a tap hands the package to [clickListener]. */
class WatermarkAdapter(
    val watermarkText: String,
    private val packages: List<InternetPackageDomain>,
    private val clickListener: (InternetPackageDomain) -> Unit
) : RecyclerView.Adapter<WatermarkAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_internet_package, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = packages[position]
        holder.itemView.findViewById<TextView>(R.id.text_view_package_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.text_view_package_description).text = item.description
        holder.itemView.findViewById<TextView>(R.id.text_view_package_amount).run {
            // setPrice formats the amount with two text sizes read from dimension resources in
            // pixels; toInt drops their fractions.
            setPrice(item.amount, resources.getDimension(R.dimen.dimen_16sp).toInt(), resources.getDimension(R.dimen.dimen_12sp).toInt(), false)
        }
        /**
         * Set on every bind, so a recycled row reports the package it shows now, not the one it
         * was first bound to.
         */
        holder.itemView.setOnClickListener { clickListener(item) }
    }

    override fun getItemCount() = packages.size
}

/** A package that needs approval: its message, and approving picks it. */
object ApprovalDialogHelper {
    /**
     * Only the positive button calls onApproved; cancel, or any other dismissal, closes the dialog
     * without a callback.
     */
    fun show(context: Context, pack: InternetPackageDomain, onApproved: (InternetPackageDomain) -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(pack.approvalMessage)
            .setPositiveButton(android.R.string.ok) { _, _ -> onApproved(pack) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
