/*
 * Shows a compare cart as a read-only Swing table. Each criterion of each cart category becomes a
 * row, and after the four fixed criterion columns come the prior MCU and then the compared MCUs.
 * Cell values are HTML: each candidate is styled against the prior MCU's parametric, and any
 * inactive criterion is given the uncompared style. The cart's SwitchesStatus is shared: cells and
 * the row filter read it, and reading a cell adds any entry it lacks. hiddenRows is held by
 * reference, so later changes to that set change what the row filter hides.
 */
package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.microxplorer.db.McuAttributeClassification.McuAttributeItem;
import com.st.microxplorer.mcufinder.crossselector.core.CompareCart;
import com.st.microxplorer.mcufinder.crossselector.core.ParametricCategory;
import com.st.microxplorer.mcufinder.db.crossselector.CssClasses;
import com.st.microxplorer.mcufinder.db.crossselector.CrossMcu;
import com.st.microxplorer.mcufinder.db.crossselector.Parametric;
import com.st.microxplorer.mcufinder.db.crossselector.ParametricsConstants;
import com.st.microxplorer.mcufinder.db.crossselector.SwitchesStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;

/**
 * Compare table of a cart: one row per criterion (grouped by category), columns
 * switch | importance | category | parametric | prior MCU | candidates...
 */
public class CompareTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -8010362565834919420L;

	private static final int SWITCH_COLUMN = 0;
	private static final int IMPORTANCE_COLUMN = 1;
	private static final int CATEGORY_COLUMN = 2;
	private static final int PARAMETRIC_COLUMN = 3;
	private static final int PRIOR_COLUMN = 4;
	private static final int FIRST_CANDIDATE_COLUMN = 5;

	/**
	 * Shown in an MCU column when that MCU has no parametric for the row's criterion.
	 */
	private static final String NO_VALUE = "no";

	private final CompareCart cart;
	private final Set<String> hiddenRows;
	private final List<McuAttributeItem> rows = new ArrayList<>();
	/** category label of each row, empty but for the first row of a category */
	private final List<String> rowCategories = new ArrayList<>();
	private final List<CrossMcu> mcus = new ArrayList<>();

	/**
	 * A null category list gives a table with no rows, but the MCU columns are still built.
	 */
	public CompareTableModel(CompareCart cart, Set<String> hiddenRows) {
		this.cart = cart;
		this.hiddenRows = hiddenRows;
		if (cart.getCategories() != null) {
			for (ParametricCategory category : cart.getCategories()) {
				boolean first = true;
				for (McuAttributeItem item : category.getAttributeItems()) {
					rows.add(item);
					rowCategories.add(first ? category.getCategoryItem().getLabel() : "");
					first = false;
				}
			}
		}
		// The prior MCU is always at index 0 of mcus, so MCU column c maps to mcus.get(c -
		// PRIOR_COLUMN).
		mcus.add(cart.getPriorMcu());
		mcus.addAll(cart.getCompareList());
	}

	public static int getSwitchColumnIndex() {
		return SWITCH_COLUMN;
	}

	public static int getImportanceColumnIndex() {
		return IMPORTANCE_COLUMN;
	}

	public static int getCategoryColumnIndex() {
		return CATEGORY_COLUMN;
	}

	public static int getParametricColumnIndex() {
		return PARAMETRIC_COLUMN;
	}

	public static int getFirstCandidateColumn() {
		return FIRST_CANDIDATE_COLUMN;
	}

	/**
	 * Only the MCU columns can be selected (the others hold the criteria).
	 */
	public static boolean isSelectableColumn(int column) {
		// This includes the prior MCU column, not only the candidate columns.
		return column >= PRIOR_COLUMN;
	}

	public SwitchesStatus getSwitchesStatus() {
		return cart.getSwitchesStatus();
	}

	/**
	 * @return the MCU of an MCU column (the prior MCU or a candidate), null for the other columns
	 */
	public CrossMcu getCrossMcuAt(int column) {
		// For example, column 4 gives the prior MCU and column 6 the second candidate; column 3,
		// or a column past the last MCU, gives null.
		return (column >= PRIOR_COLUMN && column - PRIOR_COLUMN < mcus.size()) ? mcus.get(column - PRIOR_COLUMN) : null;
	}

	public String getParametricAttributeLabelAt(int row) {
		return rows.get(row).getLabel();
	}

	public boolean doesColumnSupportCtxHelp(int column) {
		return getCrossMcuAt(column) != null;
	}

	public boolean doesRowSupportCtxHelp(int row) {
		return row >= 0 && row < rows.size();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		// There are four fixed columns plus one per MCU: a prior MCU and two candidates give 7
		// columns, indices 0 to 6.
		return PRIOR_COLUMN + mcus.size();
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case SWITCH_COLUMN:
			return "Active";
		case IMPORTANCE_COLUMN:
			return "Importance";
		case CATEGORY_COLUMN:
			return "Category";
		case PARAMETRIC_COLUMN:
			return "Parametric";
		case PRIOR_COLUMN:
			return mcus.get(0).getRefname();
		default:
			CrossMcu mcu = getCrossMcuAt(column);
			// Candidate headers show the matching ratio rounded to a whole number, so 87.6 shows
			// as "(88 %)"; %% prints a literal percent sign.
			return String.format("%s (%d %%)", mcu.getRefname(), Math.round(mcu.getMatchingRatio()));
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public Object getValueAt(int row, int column) {
		McuAttributeItem item = rows.get(row);
		switch (column) {
		case SWITCH_COLUMN:
		// Both columns give their renderers the same Status object, and each renderer draws its
		// own part of it.
		case IMPORTANCE_COLUMN:
			return getStatus(item.getName());
		case CATEGORY_COLUMN:
			return CssClasses.CROSSMCU_CSS_MATCHED.stylifyWithHtmlTags("<b>" + rowCategories.get(row) + "</b>");
		case PARAMETRIC_COLUMN:
			String label = item.getLabel() + (item.getSuffix().isEmpty() ? "" : " " + item.getSuffix());
			return CssClasses.CROSSMCU_CSS_MATCHED.stylifyWithHtmlTags(label);
		default:
			return getMcuValue(item.getName(), getCrossMcuAt(column), column == PRIOR_COLUMN);
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// Switch and importance statuses are edited in place; the row only needs repainting
		fireTableRowsUpdated(row, row);
	}

	/**
	 * Adds an inactive WEIGHT1 entry for a criterion the switches status lacks, so this never
	 * returns null but reading a cell can change the cart's SwitchesStatus.
	 */
	private SwitchesStatus.Status getStatus(String name) {
		SwitchesStatus.Status status = cart.getSwitchesStatus().get(name);
		if (status == null) {
			cart.getSwitchesStatus().put(name, false, SwitchesStatus.Importance.WEIGHT1);
			status = cart.getSwitchesStatus().get(name);
		}
		return status;
	}

	private String getMcuValue(String name, CrossMcu mcu, boolean prior) {
		Parametric parametric = mcu.getExtendedParametrics(name);
		Parametric priorParametric = cart.getPriorMcu().getExtendedParametrics(name);
		String value;
		// This is tested first, so the prior MCU's price shows "-" whenever the cart says not to
		// show it, even when the MCU has a price.
		if (ParametricsConstants.PRICE_PARAM.getName().equals(name) && prior && !cart.isPriceShownForNonST()) {
			value = CssClasses.CROSSMCU_CSS_UNCOMPARED.stylifyWithHtmlTags("-");
		} else if (parametric == null) {
			value = CssClasses.CROSSMCU_CSS_UNCOMPARED.stylifyWithHtmlTags(NO_VALUE);
		} else if (prior) {
			value = CssClasses.CROSSMCU_CSS_MATCHED.stylifyWithHtmlTags(parametric.toString());
		} else {
			// A candidate's value is styled against the prior MCU's parametric of the same name,
			// and that parametric may be null.
			value = parametric.toStringWithDifferences(priorParametric);
		}
		// Applied last, so an inactive criterion looks uncompared whatever style the value got
		// above.
		if (!cart.getSwitchesStatus().isActive(name)) {
			value = CssClasses.forceUncomparedStyle(value);
		}
		return value;
	}

	/**
	 * @param html true to keep the HTML of the cell, false for plain text
	 * @return the text of a cell as exported (switch and importance as HTML symbols)
	 */
	public String getHTMLValueAt(boolean html, int row, int column) {
		Object value = getValueAt(row, column);
		String text;
		if (column == SWITCH_COLUMN) {
			text = SwitchIconCellRenderer.htmlRendering((SwitchesStatus.Status) value);
		} else if (column == IMPORTANCE_COLUMN) {
			text = ImportanceIconCellRenderer.htmlRendering((SwitchesStatus.Status) value);
		} else {
			// Removes <html> and </html> in any letter case, so the cell text can be placed inside
			// a larger export document.
			text = String.valueOf(value).replaceAll("(?i)</?html>", "");
		}
		// Plain text drops every tag, so "<b>Core</b>" becomes "Core".
		return html ? text : text.replaceAll("<[^>]*>", "");
	}

	/**
	 * @return filter hiding the rows of criteria that are inactive and asked to be hidden
	 */
	public RowFilter<CompareTableModel, Integer> getNotActiveRowFilter() {
		return new RowFilter<CompareTableModel, Integer>() {
			@Override
			public boolean include(Entry<? extends CompareTableModel, ? extends Integer> entry) {
				// The entry identifier is the model row index.
				String name = rows.get(entry.getIdentifier()).getName();
				// A row is hidden only when it is in hiddenRows and its criterion is also
				// inactive; active criteria always stay visible.
				return !(hiddenRows.contains(name) && !cart.getSwitchesStatus().isActive(name));
			}
		};
	}
}
