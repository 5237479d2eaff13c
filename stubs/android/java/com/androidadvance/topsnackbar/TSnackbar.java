// A local stand-in for TSnackbar (com.androidadvance.topsnackbar), with only the members the app
// calls: a bar (a LinearLayout in a FrameLayout, holding R.id.snackbar_text) shown at the top of the
// screen for its duration.
package com.androidadvance.topsnackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;


public final class TSnackbar {

    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final FrameLayout parent;
    private final LinearLayout view;
    private int duration;

    private TSnackbar(FrameLayout parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.tsnackbar_layout, parent, false);
        ((TextView) view.findViewById(R.id.snackbar_text)).setText(text);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** A bar for the screen that holds view: shown in its content frame (else the nearest frame). */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        FrameLayout frame = null;
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v instanceof FrameLayout) {
                frame = (FrameLayout) v;
                if (frame.getId() == android.R.id.content) break;
            }
        }
        if (frame == null) {
            throw new IllegalArgumentException("No FrameLayout holds the given view");
        }
        return new TSnackbar(frame, text, duration);
    }

    public View getView() {
        return view;
    }

    public int getDuration() {
        return duration;
    }

    public TSnackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /** Adds the bar over the screen and removes it when its duration (in ms, or SHORT/LONG) ends. */
    public void show() {
        if (view.getParent() == null) {
            parent.addView(view);
        }
        long ms = duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration;
        new Handler(Looper.getMainLooper()).postDelayed(() -> parent.removeView(view), ms);
    }
}
