/*
 * A selectable label: its shown text and whether it starts checked.
 */
package app.dialog;

public class LabelItem {
    
    public String name;
    
    public boolean selected = false;
    
    public LabelItem(String name){
        this.name = name;
    }
}
