/*
 * PopupWindow subclass that adds no members, so it behaves like PopupWindow.
 */
package app.ui2;

import android.widget.PopupWindow;

public class AppPopupWindow extends PopupWindow {
}
