// Stand-in for the host platform: pastes tab- and line-separated clipboard text into a table's editable cells (Ctrl+V).
package enode.common.generic;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class ENodeTableAdapter {
    private final JTable table;
    private boolean allowPaste;

    public ENodeTableAdapter(JTable table) {
        this.table = table;
    }

    public ENodeTableAdapter setAllowPaste(boolean allowPaste) {
        this.allowPaste = allowPaste;
        return this;
    }

    public void install() {
        if (allowPaste) {
            table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK), "paste");
            table.getActionMap().put("paste", new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        paste((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
                    } catch (Exception ex) {
                        Toolkit.getDefaultToolkit().beep();
                    }
                }
            });
        }
    }

    /** Fills the cells from the selected one rightwards and downwards, skipping cells that are not editable. */
    private void paste(String text) {
        int startRow = Math.max(table.getSelectedRow(), 0);
        int startColumn = Math.max(table.getSelectedColumn(), 0);
        String[] lines = text.split("\\r?\\n");
        for (int line = 0; line < lines.length && startRow + line < table.getRowCount(); line++) {
            String[] values = lines[line].split("\t", -1);
            for (int i = 0; i < values.length && startColumn + i < table.getColumnCount(); i++) {
                if (table.isCellEditable(startRow + line, startColumn + i)) {
                    table.setValueAt(values[i], startRow + line, startColumn + i);
                }
            }
        }
    }
}
