// Stand-in for the host platform: a text cell editor that starts after a given number of clicks.
package enode.common.generic;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class ENodeTableCellEditor extends DefaultCellEditor {

    public ENodeTableCellEditor(int clickCountToStart) {
        super(new JTextField());
        setClickCountToStart(clickCountToStart);
    }
}
