// A local stand-in for ToggleSwitch (belka.us.androidtoggleswitch), with only the members the app
// calls: two toggles side by side (labels from app:textToggleLeft / app:textToggleRight), one of
// them checked (position 0 at first); a tap checks the other and tells the listener.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import belka.us.androidtoggleswitch.R;

/**
 * Two toggles in fixed blue and grey colours; unlike the library, which reads its active and
 * inactive colours from layout attributes, this stub reads only the two labels.
 */
public class ToggleSwitch extends LinearLayout {

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }

    private final TextView[] toggles = new TextView[2];
    private int checkedTogglePosition = 0;
    private OnToggleSwitchChangeListener listener;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleSwitch);
        String[] labels = {a.getString(R.styleable.ToggleSwitch_textToggleLeft),
                a.getString(R.styleable.ToggleSwitch_textToggleRight)};
        a.recycle();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < toggles.length; i++) {
            final int position = i;
            TextView toggle = new TextView(context);
            toggle.setText(labels[i]);
            toggle.setGravity(Gravity.CENTER);
            toggle.setPadding(pad, pad, pad, pad);
            toggle.setOnClickListener(v -> check(position));
            toggles[i] = toggle;
            addView(toggle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        paint();
    }

    public int getCheckedTogglePosition() {
        return checkedTogglePosition;
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }

    private void check(int position) {
        if (position == checkedTogglePosition) return;
        checkedTogglePosition = position;
        paint();
        if (listener != null) listener.onToggleSwitchChangeListener(position, true);
    }

    private void paint() {
        for (int i = 0; i < toggles.length; i++) {
            boolean checked = i == checkedTogglePosition;
            toggles[i].setBackgroundColor(checked ? 0xFF1F7AE0 : 0xFFE0E0E0);
            toggles[i].setTextColor(checked ? 0xFFFFFFFF : 0xFF606060);
        }
    }
}
