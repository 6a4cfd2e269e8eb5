package com.st.microxplorer.stobjects;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * This class inherits JTable, it modify it so the value of the cells are
 * displayed in tooltip if the text exceeds the cell area.
 *
 */
public class STJTable extends JTable {

    /**
     * Constuctor
     *
     * @param dm A table model.
     */
    public STJTable(TableModel dm) {
        // Passing null for the column and selection models lets JTable create its defaults, and
        // columns are built from the model.
        super(dm, null, null);
    }

    /*
     * Prepare the text of a cell to be rendered. This means that the complete
     * text is displayed in a tooltip on the cell because it exceeds the lenght
     * of the cell size. The method is overriden from JTable to add this
     * functionality.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component comp = super.prepareRenderer(renderer, row, column);
        Object obj = getValueAt(row, column);
        // Cells holding non-String values keep whatever tooltip the renderer already has.
        if ((comp instanceof JComponent) && (obj instanceof String)) {
            JComponent jcomp = (JComponent) comp;
            // The tooltip only appears when the renderer's preferred width is wider than the cell
            // without spacing, which means the text is clipped.
            if (comp.getPreferredSize().width > getCellRect(row, column, false).width) {
                jcomp.setToolTipText((String) getValueAt(row, column));
            } else {
                // The renderer component is shared by every cell, so the tooltip must be cleared
                // here or a tooltip from another cell would remain.
                jcomp.setToolTipText(null);
            }
        }
        return comp;
    }

    /*
     * List header is overwritten to implement a tooltip text on it.
     */
    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new JTableHeader(columnModel) {
                /**
                 * Return the colum name header in a ttoltip, if it exceeds it's size
                 */
                @Override
                public String getToolTipText(MouseEvent e) {
                    int colIndex = columnModel.getColumnIndexAtX(e.getPoint().x);
                    // No column under the mouse (e.g. empty header area)
                    if (colIndex < 0) {
                        return null;
                    }
                    TableColumn tc = columnModel.getColumn(colIndex);
                    // The cast assumes every header value is a String or null; any other type
                    // throws ClassCastException.
                    String header = (String) tc.getHeaderValue();
                    // Before the header is displayed getGraphics returns null, the width stays 0,
                    // and a tooltip is shown only for columns narrower than 10 pixels.
                    Graphics g = getGraphics();
                    int headerWidth = 0;
                    if (g != null) {
                        FontMetrics fm = g.getFontMetrics();
                        headerWidth = fm.stringWidth(header);
                    }
                    // The 10 pixels allow for header padding; a 120 pixel label in a 125 pixel
                    // column still gets a tooltip.
                    return tc.getWidth() < headerWidth + 10 ? header : null;
                }
            };
    }
}
