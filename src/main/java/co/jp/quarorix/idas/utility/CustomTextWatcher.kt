/*
 * Tints the watched field's background black with a SRC_ATOP colour filter whenever its text
 * becomes non-empty; clearing the text later leaves the tint in place.
 */
package co.jp.quarorix.idas.utility

import android.content.Context
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import co.jp.quarorix.idas.R

class CustomTextWatcher (val context: Context, private val editText:AppCompatEditText)
    :TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s?.isNotEmpty()!!) {
            // mutate() gives this view its own drawable state, so the filter does not spread to
            // other views sharing the drawable.
            editText.background.mutate().setColorFilter(context.resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        }
    }
}
