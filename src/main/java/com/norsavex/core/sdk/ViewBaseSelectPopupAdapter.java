/*
 * Adapts select popup labels to list rows using a parallel array of item types, where 2 is
 * selectable, 1 is shown disabled and 0 loses its check mark. The constructor precomputes whether
 * every item is selectable for areAllItemsEnabled, and isEnabled checks each position's type.
 */
package com.norsavex.core.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

/**
 * Adapter for select popup items that applies each item's type to its view.
 */
class ViewBaseSelectPopupAdapter extends ArrayAdapter<String> {
    private static final int TYPE_UNCHECKABLE = 0;
    private static final int TYPE_DISABLED = 1;
    private static final int TYPE_SELECTABLE = 2;

    private final String[] labels;
    private final int[] types;
    private boolean allItemsSelectable;

    @SuppressWarnings("HidingField")
    public ViewBaseSelectPopupAdapter(Context context, int resource, String[] objects, int[] types) {
        super(context, resource, objects);

        // Labels and types are indexed by the same position, so types must be at least as long as
        // the label array.
        this.labels = objects;
        this.types = types;
        // Stays true when types is empty.
        allItemsSelectable = true;
        for (int type : types) {
            if (type != TYPE_SELECTABLE) {
                allItemsSelectable = false;
                break;
            }
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            ((TextView) view).setText(labels[position]);
            if (view instanceof CheckedTextView) {
                CheckedTextView checkedView = (CheckedTextView) view;
                // Rows are recycled, so a check mark removed for an uncheckable row is kept in the
                // view's tag and put back when the view is reused for another row type. A view
                // with no saved tag gets null back.
                if (types[position] == TYPE_UNCHECKABLE) {
                    if (checkedView.getCheckMarkDrawable() != null) {
                        view.setTag(checkedView.getCheckMarkDrawable());
                        checkedView.setCheckMarkDrawable(null);
                    }
                } else if (checkedView.getCheckMarkDrawable() == null) {
                    checkedView.setCheckMarkDrawable((Drawable)view.getTag());
                }
            }
            // Uncheckable rows are drawn enabled, yet isEnabled reports only TYPE_SELECTABLE
            // positions as enabled.
            view.setEnabled(types[position] != TYPE_DISABLED);
        }

        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return allItemsSelectable;
    }

    @Override
    public boolean isEnabled(int position) {
        return types[position] == TYPE_SELECTABLE;
    }
}
