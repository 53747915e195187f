// Stand-in for the host platform: copies a one-row source table into every row of a target table, expanding counters such as [X].
package enode.common.generic;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;

public class ENodeCellSubstituter {

    /** A counter: its value for row r is start + r * step. */
    public static class Counter {
        private final String name;
        private int value = 1;
        private int step = 1;

        Counter(String name) {
            this.name = name;
        }

        public Counter setValue(int value) {
            this.value = value;
            return this;
        }

        public Counter setStep(int step) {
            this.step = step;
            return this;
        }

        int valueForRow(int row) {
            return value + row * step;
        }
    }

    private final JTable sourceTable;
    private final JTable targetTable;
    private final ArrayList<Counter> counterSet = new ArrayList<>();
    private List<Integer> columnsToCastToInteger = new ArrayList<>();
    private List<Integer> autoIncrementColumns = new ArrayList<>();
    private JTable copyTable;
    private String copyName;
    private boolean copyWhenEmpty;

    public ENodeCellSubstituter(JTable sourceTable, JTable targetTable) {
        this.sourceTable = sourceTable;
        this.targetTable = targetTable;
    }

    public void setSubstitutions(String[] names) {
        counterSet.clear();
        for (String name : names) {
            counterSet.add(new Counter(name));
        }
    }

    public ArrayList<Counter> getCounterSet() {
        return counterSet;
    }

    /** Text in these view columns is turned into an Integer after substitution. */
    public void setColumnsToCastToInteger(List<Integer> columns) {
        this.columnsToCastToInteger = columns;
    }

    /** Integer values in these view columns grow by one per row. */
    public void setAutoIncrementColumns(List<Integer> columns) {
        this.autoIncrementColumns = columns;
    }

    /** [name] takes table's value at the same row and column; with copyWhenEmpty an empty source cell does too. */
    public void setCopyContentsFromTable(JTable table, String name, boolean copyWhenEmpty) {
        this.copyTable = table;
        this.copyName = name;
        this.copyWhenEmpty = copyWhenEmpty;
    }

    public void substituteStrings() {
        for (int row = 0; row < targetTable.getRowCount(); row++) {
            for (int column = 0; column < targetTable.getColumnCount(); column++) {
                targetTable.setValueAt(substitute(sourceTable.getValueAt(0, column), row, column), row, column);
            }
        }
    }

    private Object substitute(Object source, int row, int column) {
        boolean empty = source == null || source.toString().isEmpty();
        if (copyTable != null && ((empty && copyWhenEmpty) || ("[" + copyName + "]").equals(source))) {
            return copyTable.getValueAt(row, column);
        }
        Object value = source;
        if (source instanceof String) {
            String text = (String) source;
            if (copyTable != null) {
                Object copied = copyTable.getValueAt(row, column);
                text = text.replace("[" + copyName + "]", copied == null ? "" : copied.toString());
            }
            for (Counter counter : counterSet) {
                Matcher matcher = Pattern.compile("\\[(\\d*)" + Pattern.quote(counter.name) + "\\]").matcher(text);
                StringBuffer sb = new StringBuffer();
                while (matcher.find()) {
                    String width = matcher.group(1);
                    String number = width.isEmpty() ? "" + counter.valueForRow(row) : String.format("%0" + width + "d", counter.valueForRow(row));
                    matcher.appendReplacement(sb, number);
                }
                matcher.appendTail(sb);
                text = sb.toString();
            }
            value = text;
            if (columnsToCastToInteger.contains(column)) {
                try {
                    value = Integer.valueOf(text.trim());
                } catch (NumberFormatException e) {
                    value = text;
                }
            }
        }
        if (value instanceof Integer && autoIncrementColumns.contains(column)) {
            value = (Integer) value + row;
        }
        return value;
    }
}
