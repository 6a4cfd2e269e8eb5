package com.st.microxplorer.mcufinder.gui.selector;

import com.st.microxplorer.mcufinder.db.PeriphInfo;

import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Exports the rows shown in a result table, and the search criteria that gave them, to a spreadsheet
 * (.xlsx) chosen by the user.
 */
public class ExcelExport {

	private static final Logger LOG = Logger.getLogger(ExcelExport.class.getName());
	/**
	 * Stored without the dot: the filter takes the bare extension, and the dot is added wherever a
	 * file name is built.
	 */
	private static final String EXTENSION = "xlsx";

	private final Container parent;

	public ExcelExport(Container parent) {
		this.parent = parent;
	}

	/**
	 * Asks for the file to write.
	 * @return the chosen file (with the .xlsx extension), null when cancelled
	 */
	protected File chooseFile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Export to Excel");
		chooser.setFileFilter(new FileNameExtensionFilter("Excel workbook (*.xlsx)", EXTENSION));
		// Cancel, closing the dialog or an error all give null, and exportResults then writes
		// nothing.
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		// The test ignores case, so "Parts.XLSX" is kept as chosen, while "parts" becomes
		// "parts.xlsx" and "parts.xls" becomes "parts.xls.xlsx".
		if (!file.getName().toLowerCase().endsWith("." + EXTENSION)) {
			file = new File(file.getParentFile(), file.getName() + "." + EXTENSION);
		}
		return file;
	}

	/**
	 * Writes a sheet of the visible rows and columns of the table and a sheet of the criteria.
	 * @param sheetName name of the result sheet ("MCUs", "Boards")
	 * @param dbDate date of the data
	 * @param table the result table
	 * @param excludedCols columns left out
	 * @param pnSearch part number typed in the search field
	 * @param selected selected values of each check-list filter
	 * @param filtered values still available in each filter
	 * @param ranges full range of each slider
	 * @param thumbs current thumbs of each slider
	 * @param filteredPeriphs peripherals with their requested count
	 * @param selectablePeriphs peripherals available, with their maximum count
	 * @param extendedFilters selected values of the extended filters, may be null
	 */
	public void exportResults(String sheetName, Date dbDate, ResultTable table, List<String> excludedCols, String pnSearch,
			Map<String, Set<Object>> selected, Map<String, List<Object>> filtered, Map<String, Integer[]> ranges,
			Map<String, int[]> thumbs, List<PeriphInfo> filteredPeriphs, List<PeriphInfo> selectablePeriphs,
			Map<?, ?> extendedFilters) {
		File file = chooseFile();
		if (file == null) {
			return;
		}
		// The file is opened, and so truncated, before any sheet is built, so a failure while
		// writing can leave it empty or partial. When the block ends the stream is closed first,
		// then the workbook.
		try (Workbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
			// One bold style serves every header cell. A workbook holds a limited number of cell
			// styles, so none is created per cell.
			CellStyle bold = workbook.createCellStyle();
			Font font = workbook.createFont();
			font.setBold(true);
			bold.setFont(font);

			// The result sheet is created first, so it comes before Criteria in the workbook.
			writeResults(workbook.createSheet(sheetName), bold, table, excludedCols);
			writeCriteria(workbook.createSheet("Criteria"), bold, dbDate, pnSearch, selected, filtered, ranges, thumbs,
					filteredPeriphs, selectablePeriphs, extendedFilters);
			workbook.write(out);
			LOG.info("Exported " + table.getRowCount() + " rows to " + file.getAbsolutePath());
		} catch (IOException e) {
			// Write errors are logged and shown to the user; they are not passed on to the caller.
			LOG.error("Export to " + file + " failed", e);
			JOptionPane.showMessageDialog(parent, "Unable to write " + file + ":\n" + e.getMessage(), "Export to Excel",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private static void writeResults(Sheet sheet, CellStyle bold, ResultTable table, List<String> excludedCols) {
		// Maps each sheet column to its table column, so excluded columns leave no gap. With five
		// table columns and column 1 excluded, sheet columns 0 to 3 read table columns 0, 2, 3 and
		// 4.
		List<Integer> columns = new ArrayList<>();
		Row header = sheet.createRow(0);
		for (int col = 0; col < table.getColumnCount(); col++) {
			String name = table.getColumnName(col);
			// Columns are excluded by header name; a null list keeps every column.
			if (excludedCols == null || !excludedCols.contains(name)) {
				Cell cell = header.createCell(columns.size());
				cell.setCellValue(name);
				cell.setCellStyle(bold);
				columns.add(col);
			}
		}
		for (int row = 0; row < table.getRowCount(); row++) {
			// Data starts at sheet row 1, below the header in row 0.
			Row line = sheet.createRow(row + 1);
			for (int i = 0; i < columns.size(); i++) {
				setValue(line.createCell(i), table.getValueAt(row, columns.get(i)));
			}
		}
		// Sized after all rows exist so the widths fit the data. autoSizeColumn measures every
		// cell, so the cost grows with the row count.
		for (int i = 0; i < columns.size(); i++) {
			sheet.autoSizeColumn(i);
		}
	}

	private static void writeCriteria(Sheet sheet, CellStyle bold, Date dbDate, String pnSearch,
			Map<String, Set<Object>> selected, Map<String, List<Object>> filtered, Map<String, Integer[]> ranges,
			Map<String, int[]> thumbs, List<PeriphInfo> filteredPeriphs, List<PeriphInfo> selectablePeriphs,
			Map<?, ?> extendedFilters) {
		// Criteria rows follow a fixed order: header, data date, part number, check-list filters,
		// sliders, peripherals, then extended filters. A criterion that is absent or empty adds no
		// row.
		addRow(sheet, bold, "Criteria", "Value", "Available");
		if (dbDate != null) {
			addRow(sheet, null, "Data date", new SimpleDateFormat("yyyy-MM-dd").format(dbDate), null);
		}
		if (pnSearch != null && !pnSearch.isEmpty()) {
			addRow(sheet, null, "Part number search", pnSearch, null);
		}
		if (selected != null) {
			for (Map.Entry<String, Set<Object>> e : selected.entrySet()) {
				if (e.getValue() != null && !e.getValue().isEmpty()) {
					// A filter with no entry in filtered leaves the Available cell empty, because
					// join returns null.
					addRow(sheet, null, e.getKey(), join(e.getValue()), (filtered == null) ? null : join(filtered.get(e.getKey())));
				}
			}
		}
		if (thumbs != null) {
			for (Map.Entry<String, int[]> e : thumbs.entrySet()) {
				Integer[] range = (ranges == null) ? null : ranges.get(e.getKey());
				int[] thumb = e.getValue();
				// A slider needs both thumbs. The row shows them as "low to high", for example "2
				// to 8", next to the full range.
				if (thumb != null && thumb.length >= 2) {
					addRow(sheet, null, e.getKey(), thumb[0] + " to " + thumb[1],
							(range == null || range.length < 2) ? null : range[0] + " to " + range[1]);
				}
			}
		}
		if (filteredPeriphs != null) {
			for (PeriphInfo periph : filteredPeriphs) {
				// A peripheral with a requested count of zero is not a criterion and is left out.
				if (periph.getRequestedOccur() > 0) {
					addRow(sheet, null, periph.getName(), ">= " + periph.getRequestedOccur(),
							maxOccur(selectablePeriphs, periph.getName()));
				}
			}
		}
		if (extendedFilters != null) {
			for (Map.Entry<?, ?> e : extendedFilters.entrySet()) {
				Object value = e.getValue();
				// Empty collections are skipped, and a null value is written as the text "null".
				if (value instanceof Iterable && !((Iterable<?>) value).iterator().hasNext()) {
					continue;
				}
				addRow(sheet, null, String.valueOf(e.getKey()), (value instanceof Iterable) ? join((Iterable<?>) value) : String.valueOf(value), null);
			}
		}
		// The criteria sheet always has three columns: name, value and available.
		for (int i = 0; i < 3; i++) {
			sheet.autoSizeColumn(i);
		}
	}

	/**
	 * Returns the count of the first peripheral with that name. It returns null, which leaves the
	 * cell empty, when the list is null or the name is absent.
	 */
	private static String maxOccur(List<PeriphInfo> periphs, String name) {
		if (periphs != null) {
			for (PeriphInfo periph : periphs) {
				if (periph.getName().equals(name)) {
					return "up to " + periph.getMaxOccur();
				}
			}
		}
		return null;
	}

	private static void addRow(Sheet sheet, CellStyle style, String name, String value, String available) {
		// The next row index is the count of existing rows. This holds because every row of this
		// sheet comes from addRow, in order from 0, with none skipped.
		Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
		String[] texts = { name, value, available };
		for (int i = 0; i < texts.length; i++) {
			// A null text creates no cell, so the spreadsheet shows a blank rather than an empty
			// string.
			if (texts[i] != null) {
				Cell cell = row.createCell(i);
				cell.setCellValue(texts[i]);
				if (style != null) {
					cell.setCellStyle(style);
				}
			}
		}
	}

	private static String join(Iterable<?> values) {
		if (values == null) {
			return null;
		}
		StringBuilder s = new StringBuilder();
		for (Object v : values) {
			// Values are joined with ", ": ["A", "B", "C"] gives "A, B, C", and an empty
			// collection gives "".
			s.append(s.length() == 0 ? "" : ", ").append(v);
		}
		return s.toString();
	}

	private static void setValue(Cell cell, Object value) {
		// Numbers are stored as doubles so the spreadsheet can sort and sum them; long values
		// above 2^53 lose precision. A null value leaves the cell without content.
		if (value instanceof Number) {
			cell.setCellValue(((Number) value).doubleValue());
		} else if (value instanceof Boolean) {
			cell.setCellValue((Boolean) value);
		} else if (value != null) {
			cell.setCellValue(value.toString());
		}
	}
}
