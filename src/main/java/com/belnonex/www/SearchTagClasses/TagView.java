/*
 * Builds each tag as a TextView styled in code and appends it to the wrapping layout. It also
 * keeps a parallel list of the tags, so a click can hand back the tag object itself. addTag grows
 * the list and the child views together, and removeAll empties both together. A tag's position is
 * its index in that list at the moment it was added.
 */
package com.belnonex.www.SearchTagClasses;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belnonex.www.FlowLayout.FlowLayout;

import java.util.ArrayList;

/**
 * Shows tags as rounded labels in wrapping rows. A tap on a tag reports the tag and its position
 * (the order in which it was added) to the listener.
 */
public class TagView extends FlowLayout {

    /**
     * Called with the tapped tag, its position and its view.
     */
    public interface OnTagClickListener {
        /**
         * TagView's own click handler never reads the boolean result.
         */
        boolean onTagClick(DefaultTag tag, int position, View view);
    }

    /**
     * Indexed in step with the child views; only addTag and removeAll change it.
     */
    private final ArrayList<DefaultTag> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void addTag(DefaultTag tag) {
        // Taken before the add, so the first tag gets 0, the second 1, and so on. The click lambda
        // captures this value.
        final int position = tags.size();
        tags.add(tag);

        // Sizes are in dp and scaled by density. On a screen with density 2, the 12 and 6 padding
        // become 24 and 12 pixels, the corner radius becomes 32 and the stroke 2.
        float density = getResources().getDisplayMetrics().density;
        TextView tv = new TextView(getContext());
        tv.setText(tag.text);
        tv.setTextSize(14);
        // A filled tag gets white text on its outline colour; an outlined tag gets black text on a
        // transparent fill.
        tv.setTextColor(tag.filled ? Color.WHITE : Color.BLACK);
        tv.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(16 * density);
        background.setStroke((int) density, tag.layoutColor);
        background.setColor(tag.filled ? tag.layoutColor : Color.TRANSPARENT);
        tv.setBackground(background);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = (int) (8 * density);
        // Margins go only on the right and bottom, so adjacent tags and wrapped rows are spaced
        // without an offset at the start.
        lp.setMargins(0, 0, margin, margin);
        tv.setLayoutParams(lp);
        tv.setOnClickListener(view -> {
            // The listener is read at click time, so one set after the tags were added still
            // applies. With none set, a tap does nothing.
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(tags.get(position), position, view);
            }
        });
        addView(tv);
    }

    public void removeAll() {
        tags.clear();
        removeAllViews();
    }
}
