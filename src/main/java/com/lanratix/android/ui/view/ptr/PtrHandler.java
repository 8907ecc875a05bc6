package com.lanratix.android.ui.view.ptr;

import android.view.View;

/**
 * Decides whether a pull may start a refresh and starts it.
 */
public interface PtrHandler {

    /** Whether the content is at its top, so a pull down refreshes rather than scrolls. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** The pull was released far enough; call {@link PtrFrameLayout#refreshComplete()} when done. */
    void onRefreshBegin(PtrFrameLayout frame);
}
