// Stand-in for androidx.recyclerview:recyclerview's LinearLayoutManager (an AAR that Maven Central does not serve):
// only the constructor the project calls. The stand-in RecyclerView lays its items out in a vertical column.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
