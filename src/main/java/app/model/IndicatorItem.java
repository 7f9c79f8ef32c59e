package app.model;

import android.view.View;

/**
 * A page dot of the gift panel and whether it marks the page shown.
 */
public class IndicatorItem {

    private boolean selected;
    private final View view;

    public IndicatorItem(boolean selected, View view) {
        this.selected = selected;
        this.view = view;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public View getView() {
        return view;
    }
}
