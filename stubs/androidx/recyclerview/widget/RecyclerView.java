// Stand-in for androidx.recyclerview:recyclerview's RecyclerView (an AAR that Maven Central does not serve):
// only the members the project calls. It lays out every item of its adapter in a vertical column (no recycling,
// no scrolling) and lays them out again when the adapter says its data changed. As the real one, it lays out
// nothing until a layout manager is set (the real one logs "No layout manager attached; skipping layout").
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) this.adapter.recyclerView = null;
        this.adapter = adapter;
        if (adapter != null) adapter.recyclerView = this;
        layoutItems();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutItems();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void layoutItems() {
        removeAllViews();
        if (adapter == null || layoutManager == null) return;
        Adapter raw = adapter;
        for (int position = 0; position < raw.getItemCount(); position++) {
            ViewHolder holder = raw.onCreateViewHolder(this, raw.getItemViewType(position));
            raw.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.layoutItems();
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }
}
