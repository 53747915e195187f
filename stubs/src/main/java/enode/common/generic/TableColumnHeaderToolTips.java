// Stand-in for the host platform: a tooltip per column on a table's header.
package enode.common.generic;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class TableColumnHeaderToolTips extends MouseMotionAdapter {
    private final Map<TableColumn, String> toolTips = new HashMap<>();

    public TableColumnHeaderToolTips(JTable table) {
        table.getTableHeader().addMouseMotionListener(this);
    }

    public void setToolTip(TableColumn column, String toolTip) {
        toolTips.put(column, toolTip);
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        JTableHeader header = (JTableHeader) event.getSource();
        int viewColumn = header.getColumnModel().getColumnIndexAtX(event.getX());
        header.setToolTipText(viewColumn < 0 ? null : toolTips.get(header.getColumnModel().getColumn(viewColumn)));
    }
}
