/*
 * A template for full-content dialogs: a subclass supplies only a layout id, and onCreate applies
 * that layout after dropping the title bar.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window

/**
 * Base of the app's own full dialogs (the floating window): the content, without the dialog's
 * title, is the layout named by getLayoutId(), set in onCreate, so a subclass's onCreate finds its
 * views after super.onCreate().
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must come before setContentView, otherwise the window throws
        // because content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
    }
}
