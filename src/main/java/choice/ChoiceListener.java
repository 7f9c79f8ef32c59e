/*
 * Mirrors the AdapterView item-click signature, so an item-click handler can forward its arguments
 * unchanged.
 */
package choice;

import android.view.View;
import android.widget.AdapterView;

/**
 * Called with the option the user picked from a list of options.
 */
public interface ChoiceListener {
    void onChoose(AdapterView<?> parent, View view, int position, long id);
}
