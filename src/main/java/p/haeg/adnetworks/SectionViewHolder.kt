/*
 * Binds one section to a RecyclerView row: it shows the resolved title in the header, hiding the
 * header when the title is blank, then rebuilds the item container from scratch. Each list item
 * variant inflates its own layout and fills it from the item's fields. A separator follows every
 * item except the last. Toggle rows call the item's change handler with the inverted value and
 * then the updater, so the caller can rebind the row with fresh state.
 */
package p.haeg.adnetworks

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mibefen.sdk.R

class SectionViewHolder(
    private val root: LinearLayout
) : RecyclerView.ViewHolder(root) {

    /**
     * The header is looked up as nullable, so a layout without tv_header skips the header text and
     * visibility.
     */
    private val headerView by lazy { root.findViewById<TextView?>(R.id.tv_header) }
    /**
     * This is typed non-null, so the layout must contain ll_items or the first access fails.
     */
    private val itemsView: LinearLayout by lazy { root.findViewById(R.id.ll_items) }

    fun bindSection(section: SectionModel, updater: () -> Unit) {
        val headerText = section.title.resolve(root.context)
        headerView?.text = headerText
        // isBlank also hides the header for titles that hold only whitespace.
        headerView?.visibility = if (headerText.isBlank()) View.GONE else View.VISIBLE

        renderItems(section.items, updater)
    }

    @SuppressLint("SetTextI18n")
    private fun renderItems(items: List<ListItem>, updater: () -> Unit) {
        val context = root.context
        // Holders are reused, so without this the rows from an earlier bind would pile up under
        // the new ones.
        itemsView.removeAllViews()
        val inflater = LayoutInflater.from(root.context)
        items.forEachIndexed { index, item ->

            when (item) {
                is ListItem.Header -> {
                    val headerView =
                        inflater.inflate(R.layout.ad_format_header, root, false)
                    val headerTextView = headerView.findViewById<TextView>(R.id.tv_ad_format_header)
                    headerTextView.text = item.adFormat.toString()
                    itemsView.addView(headerView)
                }

                is ListItem.Toggle -> {
                    val switchView = inflater.inflate(R.layout.switch_item, root, false)
                    val titleTextView = switchView.findViewById<TextView>(R.id.tv_switch_title)
                    val descriptionTextView =
                        switchView.findViewById<TextView>(R.id.tv_switch_description)
                    val switchImageView = switchView.findViewById<ImageView>(R.id.iv_switch)
                    // The drawable reflects the value at bind time, and this code never changes it
                    // after a click.
                    val switchDrawable = if (item.getValue()) {
                        ContextCompat.getDrawable(context, R.drawable.switch_on)
                    } else {
                        ContextCompat.getDrawable(context, R.drawable.switch_off)
                    }
                    titleTextView.text = item.title.resolve(context)
                    descriptionTextView.text = item.summary.resolve(context)
                    switchImageView.setImageDrawable(switchDrawable)

                    switchView.setOnClickListener {
                        // The switch image changes only if the updater leads to a rebind, because
                        // nothing here redraws it.
                        item.onCheckedChange(!item.getValue())
                        updater()
                    }
                    itemsView.addView(switchView)
                }

                is ListItem.Info -> {
                    val labelValueView =
                        LayoutInflater.from(context).inflate(R.layout.label_value_item, root, false)
                    val labelTextView = labelValueView.findViewById<TextView>(R.id.tv_label)
                    val valueTextView = labelValueView.findViewById<TextView>(R.id.tv_value)

                    labelTextView.text = item.title.resolve(context)
                    valueTextView.text = item.value.resolve(context)
                    itemsView.addView(labelValueView)
                }

                is ListItem.Status -> {
                    // Status rows reuse the label/value layout and add an icon to it.
                    val labelValueIconView =
                        LayoutInflater.from(context).inflate(R.layout.label_value_item, root, false)
                    val labelTextView =
                        labelValueIconView.findViewById<TextView>(R.id.tv_label)
                    val valueTextView =
                        labelValueIconView.findViewById<TextView>(R.id.tv_value)

                    labelTextView.text = item.entry.label.resolve(context)
                    valueTextView.text = item.entry.value.resolve(context)
                    // The icon goes in the right compound slot of the value text, at its intrinsic
                    // size.
                    valueTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(context, item.entry.iconRes),
                        null
                    )
                    itemsView.addView(labelValueIconView)
                }

                is ListItem.Network -> {
                    val adNetworkView =
                        LayoutInflater.from(context).inflate(R.layout.ad_network_item, root, false)

                    val networkNameTextView = adNetworkView.findViewById<TextView>(R.id.tv_network_name)
                    val sdkVersionTextView = adNetworkView.findViewById<TextView>(R.id.tv_sdk_version)
                    val supportedVersionsTextView = adNetworkView.findViewById<TextView>(R.id.tv_supported_sdk_versions)
                    val interstitialTextView = adNetworkView.findViewById<TextView>(R.id.tv_interstitial_time_limit)
                    val rewardedTextView = adNetworkView.findViewById<TextView>(R.id.tv_rewarded_time_limit)
                    val statusTextView = adNetworkView.findViewById<TextView>(R.id.tv_status)

                    networkNameTextView.text = item.displayName
                    sdkVersionTextView.text = context.getString(R.string.ah_sdk_version_arg, item.version)
                    supportedVersionsTextView.text = context.getString(
                        R.string.ah_supported_sdk_versions_arg,
                        item.adapterVersion
                    )

                    interstitialTextView.run {
                        // The row is hidden when the limit is null or empty, but its text is still
                        // set with that value formatted in.
                        visibility = if (item.interstitialLimit.isNullOrEmpty()) View.GONE else View.VISIBLE
                        text = context.getString(
                            R.string.ah_interstitial_time_limit_arg,
                            item.interstitialLimit
                        )
                    }

                    rewardedTextView.run {
                        visibility = if (item.rewardedLimit.isNullOrEmpty()) View.GONE else View.VISIBLE
                        text =
                            context.getString(R.string.ah_rewarded_time_limit_arg, item.rewardedLimit)
                    }

                    // Both the text colour and the label come from item.status through
                    // StatusFormatter.
                    statusTextView.setTextColor(
                        StatusFormatter.color(
                            item.status,
                            context
                        )
                    )
                    statusTextView.text = context.getString(
                        R.string.ah_status_arg,
                        StatusFormatter.label(
                            item.status,
                            context
                        )
                    )

                    itemsView.addView(adNetworkView)
                }

                is ListItem.Ids -> {
                    val adUnitView = LayoutInflater.from(context).inflate(
                        R.layout.ad_unit_ids_item, root, false
                    )
                    val labelTextView = adUnitView.findViewById<TextView>(R.id.tv_label)
                    val valueTextView = adUnitView.findViewById<TextView>(R.id.tv_value)

                    labelTextView.text = context.getString(R.string.ah_ad_unit_ids)
                    valueTextView.text = item.toDisplayText(context)
                    itemsView.addView(adUnitView)
                }
            }
            // Separators go only between items: three items get two separators, and an empty list
            // gets none.
            if (index != items.lastIndex) {
                itemsView.addView(LayoutInflater.from(root.context).inflate(R.layout.separator, root, false))
            }
        }
    }
}
