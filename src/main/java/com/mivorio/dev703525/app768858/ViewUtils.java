package com.mivorio.dev703525.app768858;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {}

    /**
     * The view with the given id at or under the given view; null when there is none.
     */
    public static View findContainer(final View view, final int containerId) {
        // The view itself is returned when its own id matches.
        return view.findViewById(containerId);
    }
}
