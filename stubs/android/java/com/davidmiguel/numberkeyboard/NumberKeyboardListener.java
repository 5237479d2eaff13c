// Part of the local stand-in for NumberKeyboard (com.davidmiguel.numberkeyboard), with only the
// callbacks the app implements.
package com.davidmiguel.numberkeyboard;

public interface NumberKeyboardListener {

    void onNumberClicked(int number);

    void onLeftAuxButtonClicked();

    void onRightAuxButtonClicked();
}
