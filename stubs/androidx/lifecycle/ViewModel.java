// Stand-in for androidx.lifecycle:lifecycle-viewmodel's ViewModel (Maven Central serves it only as an AAR, and
// there clear(), which the dashboard calls, is package-private): only the members the project calls. clear()
// ends the view model as its owner does when it goes away.
package androidx.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }

    public final void clear() {
        onCleared();
    }
}
