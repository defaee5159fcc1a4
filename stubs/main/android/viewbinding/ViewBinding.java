// Stand-in for android.viewbinding.ViewBinding (artifact com.android.databinding:viewbinding,
// not served): the interface the data-binding runtime's ViewDataBinding implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    /** The root view of the bound layout. */
    View getRoot();
}
