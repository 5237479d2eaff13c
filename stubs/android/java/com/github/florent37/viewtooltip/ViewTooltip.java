// A local stand-in for ViewTooltip (com.github.florent37.viewtooltip), with only the members the
// app calls: a rounded text bubble shown in a popup below a view, hidden after a delay if asked.
package com.github.florent37.viewtooltip;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class ViewTooltip {

    public enum Position {
        BOTTOM
    }

    private final View anchor;
    private final TextView text;
    private final GradientDrawable background = new GradientDrawable();
    private boolean autoHide;
    private long duration;

    private ViewTooltip(Fragment fragment, View anchor) {
        this.anchor = anchor;
        text = new TextView(fragment.requireContext());
        int pad = (int) (8 * anchor.getResources().getDisplayMetrics().density);
        text.setPadding(2 * pad, pad, 2 * pad, pad);
        text.setTextColor(0xFFFFFFFF);
        background.setColor(0xFF1F7AE0);
        text.setBackground(background);
    }

    public static ViewTooltip on(Fragment fragment, View view) {
        return new ViewTooltip(fragment, view);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip corner(int corner) {
        background.setCornerRadius(corner);
        return this;
    }

    /** Only BOTTOM is used: the bubble shows under the view. */
    public ViewTooltip position(Position position) {
        return this;
    }

    public ViewTooltip text(String text) {
        this.text.setText(text);
        return this;
    }

    public void show() {
        PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
        if (autoHide) {
            anchor.postDelayed(popup::dismiss, duration);
        }
    }
}
