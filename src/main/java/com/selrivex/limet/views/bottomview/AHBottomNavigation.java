package com.selrivex.limet.views.bottomview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar with one tab (icon over title) per item; the selected tab is drawn in its colour.
 * Selecting a tab, by a tap or by setCurrentItem, calls the OnTabSelectedListener.
 */
public class AHBottomNavigation extends LinearLayout {
    private final List<Integer> colors = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int current;
    private boolean colored;

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    void addItem(CharSequence title, Drawable icon, int color) {
        final int position = getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, icon == null ? null : icon.mutate(), null, null);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        colors.add(color);
        refresh();
    }

    public void setCurrentItem(int position) {
        boolean wasSelected = position == current;
        current = position;
        refresh();
        if (listener != null)
            listener.onTabSelected(position, wasSelected);
    }

    /**
     * Colored: the whole bar takes the selected tab's colour; otherwise only the selected tab does.
     */
    public void setColored(boolean colored) {
        this.colored = colored;
        refresh();
    }

    /**
     * No padding is needed: the home window does not draw under the navigation bar.
     */
    public void setTranslucentNavigationEnabled(boolean enabled) {
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        if (colored)
            setBackgroundColor(colors.get(current));
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            int color = i != current ? Color.GRAY : colored ? Color.WHITE : colors.get(i);
            tab.setTextColor(color);
            Drawable icon = tab.getCompoundDrawables()[1];
            if (icon != null)
                icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
