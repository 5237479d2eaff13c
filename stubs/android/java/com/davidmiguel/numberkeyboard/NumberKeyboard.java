// A local stand-in for NumberKeyboard (com.davidmiguel.numberkeyboard), with only the members the
// app calls: a keypad of the digits 0-9 between a left and a right auxiliary key (the right one
// marked as delete), reporting each key to its listener.
package com.davidmiguel.numberkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class NumberKeyboard extends LinearLayout {

    private NumberKeyboardListener listener;

    public NumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int[][] rows = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {-1, 0, -2}};
        for (int[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            for (int key : row) {
                Button button = new Button(context);
                button.setText(key >= 0 ? String.valueOf(key) : key == -2 ? "\u232B" : "");
                button.setOnClickListener(v -> {
                    if (listener == null) return;
                    if (key >= 0) listener.onNumberClicked(key);
                    else if (key == -1) listener.onLeftAuxButtonClicked();
                    else listener.onRightAuxButtonClicked();
                });
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setListener(NumberKeyboardListener listener) {
        this.listener = listener;
    }
}
