package core.engine.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibefen.sdk.R
import p.haeg.adnetworks.SectionModel
import p.haeg.adnetworks.SectionViewHolder

/** The sections of one dashboard tab: each section is a header over its rows (SectionViewHolder draws them). */
class DashboardSectionAdapter : RecyclerView.Adapter<SectionViewHolder>() {
    private var sections: List<SectionModel> = emptyList()

    fun updateList(list: List<SectionModel>) {
        sections = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val root = LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(parent.context).apply { id = R.id.tv_header })
        root.addView(LinearLayout(parent.context).apply {
            id = R.id.ll_items
            orientation = LinearLayout.VERTICAL
        })
        return SectionViewHolder(root)
    }

    // A switch row redraws the list, so its icon shows the state it was switched to.
    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) =
        holder.bindSection(sections[position]) { notifyDataSetChanged() }

    override fun getItemCount(): Int = sections.size
}
