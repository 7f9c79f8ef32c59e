// Stand-in for html-textview 3.9 (SufficientlySecure), not served here:
// org.sufficientlysecure.htmltextview.ClickableTableSpan.
package org.sufficientlysecure.htmltextview;

import android.text.style.ClickableSpan;

/**
 * Put over the link text that stands for a table in HtmlTextView; holds that table's HTML.
 */
public abstract class ClickableTableSpan extends ClickableSpan {
    protected String tableHtml;

    /** A fresh span of the same kind, one per table. */
    public abstract ClickableTableSpan newInstance();

    public void setTableHtml(String tableHtml) {
        this.tableHtml = tableHtml;
    }

    public String getTableHtml() {
        return tableHtml;
    }
}
