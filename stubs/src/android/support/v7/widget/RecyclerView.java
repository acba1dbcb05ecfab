// Stand-in for the support library's RecyclerView (com.android.support:recyclerview-v7), which no
// registry here serves: the types only, as the app declares fields of them and uses none.
package android.support.v7.widget;

/**
 * Not a View, unlike the library's RecyclerView, a ViewGroup.
 */
public class RecyclerView {

    public abstract static class Adapter {
    }
}
