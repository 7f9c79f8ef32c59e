/*
 * Wraps a single lambda as a TextWatcher that forwards only from onTextChanged, passing the whole
 * current text; each call adds one more watcher and never removes earlier ones.
 */
package extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/** Calls action with the new text after each change of this view's text. */
fun TextView.onTextChanged(action: (CharSequence) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            action(s)
        }

        override fun afterTextChanged(s: Editable) {}
    })
}
