/*
 * Caches the label view of one grid cell for OptionAdapter.
 */
package com.selrolia.all.ui.view.calendarpopup;

import android.widget.TextView;

final class OptionViewHolder {
    TextView label;

    OptionViewHolder() { }
}
