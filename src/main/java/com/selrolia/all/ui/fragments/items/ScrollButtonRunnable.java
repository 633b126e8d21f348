/*
 * Scroll step run later for the graph list: it looks at the stored view's id and smooth-scrolls
 * the fragment's list down for the down button or up for the up button.
 */
package com.selrolia.all.ui.fragments.items;

import android.view.View;

import com.selrolia.rus.R;

final class ScrollButtonRunnable implements Runnable {
    private final int offset;
    private final View view;
    private GraphFragment fragment;

    ScrollButtonRunnable(GraphFragment fragment, View view, int offset) {
        this.fragment = fragment;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public final void run() {
        // Any other id leaves the list alone; the distance is the current scrollY adjusted by
        // offset.
        switch(this.view.getId()) {
            case R.id.btnToDown:
                this.fragment.list.smoothScrollBy(this.fragment.list.getScrollY() + this.offset, 0);
                break;
            case R.id.btnToUp:
                this.fragment.list.smoothScrollBy(this.fragment.list.getScrollY() - this.offset, 0);
        }

    }
}
