// Stand-in for the support library's per-view animator registry.
package compat;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewState {
    public static WeakHashMap<View, Object> animatorMap = new WeakHashMap<>();
}
