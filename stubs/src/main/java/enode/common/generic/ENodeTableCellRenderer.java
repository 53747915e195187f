// Stand-in for the host platform: a table cell renderer with per-cell, per-row and per-column colours, tooltips and shown values.
package enode.common.generic;

import enode.common.datapoint.AENodeDataPoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Rows and columns are model indices. */
public class ENodeTableCellRenderer extends DefaultTableCellRenderer {
    public static final Color CELL_EMPTY = new Color(255, 200, 200);
    public static final Color CELL_CONFLICTING = new Color(255, 170, 80);
    public static final Color CELL_DISABLED = new Color(220, 220, 220);
    public static final Color CELL_MAPPED = new Color(210, 245, 210);
    private static final Object NOT_SET = new Object();

    private final Class<?> valueClass;
    private final Map<Point, Color> cellColours = new HashMap<>();
    private final Map<Point, String> cellTooltips = new HashMap<>();
    private final Map<Point, Object> cellValuesToShow = new HashMap<>();
    private final Map<Integer, Color> rowColours = new HashMap<>();
    private final Map<Integer, String> rowTooltips = new HashMap<>();
    private final Map<Integer, Color> columnColours = new HashMap<>();

    /** @param valueClass values of this class are shown through toString; others as they are */
    public ENodeTableCellRenderer(Class<?> valueClass) {
        this.valueClass = valueClass;
    }

    /** No colour without a point; an unmapped point is marked empty, a mapped one mapped. */
    public static Color getDefaultRowColour(AENodeDataPoint point) {
        if (point == null) {
            return null;
        }
        return point.isMapped() ? CELL_MAPPED : (point.isReference() ? CELL_EMPTY : null);
    }

    private static <V> void put(Map<Point, V> map, int row, int column, V value) {
        if (value == null) {
            map.remove(new Point(row, column));
        } else {
            map.put(new Point(row, column), value);
        }
    }

    public void setCellColour(int row, int column, Color colour) { put(cellColours, row, column, colour); }
    public void setCellTooltip(int row, int column, String tooltip) { put(cellTooltips, row, column, tooltip); }
    /** null shows the model's value again. */
    public void setCellValueToShow(int row, int column, Object value) { put(cellValuesToShow, row, column, value); }
    public void setRowColour(int row, Color colour) { rowColours.put(row, colour); }
    public void setRowTooltip(int row, String tooltip) { rowTooltips.put(row, tooltip); }
    public void setColumnColour(int column, Color colour) { columnColours.put(column, colour); }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int viewRow, int viewColumn) {
        int row = table.convertRowIndexToModel(viewRow);
        int column = table.convertColumnIndexToModel(viewColumn);
        Point cell = new Point(row, column);
        Object shown = cellValuesToShow.getOrDefault(cell, NOT_SET);
        if (shown == NOT_SET) {
            shown = valueClass.isInstance(value) ? String.valueOf(value) : value;
        }
        Component component = super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, viewRow, viewColumn);
        if (!isSelected) {
            Color colour = cellColours.get(cell);
            if (colour == null) colour = columnColours.get(column);
            if (colour == null) colour = rowColours.get(row);
            component.setBackground(colour == null ? table.getBackground() : colour);
        }
        String tooltip = cellTooltips.get(cell);
        setToolTipText(tooltip != null ? tooltip : rowTooltips.get(row));
        return component;
    }
}
