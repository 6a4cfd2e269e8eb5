/*
 * Presents a list of name/value pairs as a JDBC ResultSet with exactly one row. The constructor
 * fills parallel name and value lists and a lower-cased name-to-position map, and nothing changes
 * them afterwards. Every supported value getter resolves its column through read, which checks the
 * closed flag, looks the name up and records for wasNull whether the value was null. The
 * index-based getters first turn a 1-based index into a name, so both access styles share the same
 * lookup, NULL defaults and number parsing. next yields true once, then false, and after close
 * every read throws.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

import java.sql.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Read-only, one-row result set over the name/value pairs of a web-service MCU description, so that
 * {@link CrossMcu} is built the same way from the web service and from the database. Columns are looked
 * up by parametric name (case-insensitive, like SQLite); a missing parametric reads as SQL NULL.
 * The row is current from the start. Only the getters the MCU reader uses are supported.
 */
public class FlatResultSet implements ResultSet {

	/**
	 * Parametric names in input order with their original case; entry i here pairs with entry i of
	 * values and is JDBC column i + 1.
	 */
	private final List<String> names = new ArrayList<>();
	/**
	 * Values as given, null included; the strings are stored at construction, so later setValue
	 * calls on the FlatParametric objects do not show here.
	 */
	private final List<String> values = new ArrayList<>();
	/**
	 * Lower-cased name to 0-based position. When two names differ only in case the later put wins,
	 * and since index reads also go through the name, both columns then read the later value:
	 * ("Flash","64"), ("FLASH","128") gives {flash=1}, and getString(1) returns "128".
	 */
	private final Map<String, Integer> indexes = new HashMap<>();
	/**
	 * Set by close and never reset; read and next check it, findColumn and columnName do not.
	 */
	private boolean closed = false;
	/**
	 * Reflects the most recent read only; a getter that throws before reaching read, such as one
	 * given a bad column index, leaves it as it was.
	 */
	private boolean lastWasNull = false;
	/**
	 * Number of next calls made while open; only the call that sees 0 reports a row.
	 */
	private int readCount = 0;

	/**
	 * A null list gives a set with no columns, where every name reads as NULL and every index is
	 * out of range.
	 */
	public FlatResultSet(List<FlatParametric> parametrics) {
		if (parametrics != null) {
			for (FlatParametric p : parametrics) {
				// Entries with a null name are skipped and take no column number, so with
				// [(null,"x"), ("A","1")] the name A is column 1.
				if (p.getName() != null) {
					// names.size() before the add is the position the entry is about to take.
					// Locale.ROOT makes lower-casing independent of the default locale, and read
					// and findColumn lower-case the same way, so lookups match.
					indexes.put(p.getName().toLowerCase(Locale.ROOT), names.size());
					names.add(p.getName());
					values.add(p.getValue());
				}
			}
		}
	}

	/**
	 * Returns null both for a name that is absent and for a name present with a null value, and
	 * sets lastWasNull in both cases, so callers cannot tell the two apart. The column name must
	 * not be null. After close it throws before any lookup.
	 */
	private String read(String column) throws SQLException {
		if (closed) {
			throw new SQLException("result set closed");
		}
		Integer index = indexes.get(column.toLowerCase(Locale.ROOT));
		String value = (index == null) ? null : values.get(index);
		lastWasNull = (value == null);
		return value;
	}

	/**
	 * Maps a 1-based JDBC index to the stored name, e.g. 1 gives names.get(0); 0, negatives and
	 * anything above the number of named entries throw. Callers pass the name back through read,
	 * so index access uses the same case-insensitive lookup as access by name.
	 */
	private String columnName(int columnIndex) throws SQLException {
		if (columnIndex < 1 || columnIndex > names.size()) {
			throw new SQLException("column index out of range: " + columnIndex);
		}
		return names.get(columnIndex - 1);
	}

	/**
	 * Blank or whitespace-only text reads as 0.0 instead of failing; other text is trimmed and
	 * parsed as a double, so " 3.3 " gives 3.3 and "1e3" gives 1000.0. Text that does not parse
	 * becomes an SQLException naming the column. The value must not be null; every caller handles
	 * null first.
	 */
	private static double parseNumber(String column, String value) throws SQLException {
		if (value.trim().isEmpty()) {
			return 0.0;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			throw new SQLException("not a number in column " + column + ": " + value);
		}
	}

	/**
	 * Returned rather than thrown so each stub reads throw unsupported(...) and the compiler sees
	 * the method end there; the SQLFeatureNotSupportedException type lets callers tell an
	 * unsupported call from a data error.
	 */
	private static SQLException unsupported(String method) {
		return new SQLFeatureNotSupportedException("FlatResultSet." + method);
	}

	@Override
	public boolean next() throws SQLException {
		// && short-circuits, so readCount++ runs only while open: the first call returns true,
		// every later call false, and after close next returns false without counting.
		return !closed && readCount++ == 0;
	}

	@Override
	public void close() throws SQLException {
		// Only sets the flag; calling it again changes nothing, and the stored lists are kept.
		closed = true;
	}

	@Override
	public boolean wasNull() throws SQLException {
		// Refers to the latest read only. A missing column makes getInt return 0 with wasNull
		// true, while the text "0" returns 0 with wasNull false, which is how a caller tells a
		// real zero from NULL.
		return lastWasNull;
	}

	@Override
	public String getString(int p0) throws SQLException {
		// An index out of range throws from columnName before read runs.
		return read(columnName(p0));
	}

	@Override
	public int getInt(int p0) throws SQLException {
		// Delegates to the name overload so rounding and NULL handling match access by name;
		// getFloat and getDouble by index do the same.
		return getInt(columnName(p0));
	}

	@Override
	public float getFloat(int p0) throws SQLException {
		return getFloat(columnName(p0));
	}

	@Override
	public double getDouble(int p0) throws SQLException {
		return getDouble(columnName(p0));
	}

	@Override
	public String getString(String p0) throws SQLException {
		// Same lookup as getString by index, without the range check.
		return read(p0);
	}

	@Override
	public boolean getBoolean(String p0) throws SQLException {
		String v = read(p0);
		// Only null, empty, the exact text "0" and "false" in any case read as false; there is no
		// trim or number parse, so "1", "no", "0.0" and " 0" all read as true. A missing column
		// gives false with wasNull true.
		return v != null && !v.isEmpty() && !"0".equals(v) && !"false".equalsIgnoreCase(v);
	}

	@Override
	public int getInt(String p0) throws SQLException {
		String v = read(p0);
		// Parses as a double and rounds half up: "7.2" gives 7, "3.5" gives 4, "-2.5" gives -2.
		// Math.round yields a long, and the int cast keeps its low 32 bits, so "3000000000" gives
		// -1294967296. Blank text gives 0 with wasNull false.
		return (v == null) ? 0 : (int) Math.round(parseNumber(p0, v));
	}

	@Override
	public long getLong(String p0) throws SQLException {
		String v = read(p0);
		// Same rounding as getInt without the narrowing cast; Math.round clamps values beyond the
		// long range to Long.MIN_VALUE or Long.MAX_VALUE and maps NaN to 0. Going through double
		// loses exactness above 2^53, so "9007199254740993" gives 9007199254740992.
		return (v == null) ? 0L : Math.round(parseNumber(p0, v));
	}

	@Override
	public float getFloat(String p0) throws SQLException {
		String v = read(p0);
		// The double result is narrowed to float, so digits past float precision are lost; a
		// missing column gives 0.0f with wasNull true, blank text 0.0f with wasNull false.
		return (v == null) ? 0.0f : (float) parseNumber(p0, v);
	}

	@Override
	public double getDouble(String p0) throws SQLException {
		String v = read(p0);
		// Returns the parse result directly, so "NaN" and "Infinity", which Double.parseDouble
		// accepts, come through unchanged.
		return (v == null) ? 0.0 : parseNumber(p0, v);
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		// No warnings are ever collected, so this always returns null and clearWarnings has
		// nothing to clear.
		return null;
	}

	@Override
	public void clearWarnings() throws SQLException {
		// no warning kept
	}

	@Override
	public Object getObject(String p0) throws SQLException {
		// Returns the raw text, never a converted number, so callers get a String or null whatever
		// the parametric holds.
		return read(p0);
	}

	@Override
	public int findColumn(String p0) throws SQLException {
		// Uses the same case-insensitive map as read but does not check the closed flag and leaves
		// lastWasNull alone; unlike read, an unknown name throws instead of reading as NULL.
		Integer index = indexes.get(p0.toLowerCase(Locale.ROOT));
		if (index == null) {
			throw new SQLException("no such column: " + p0);
		}
		// The +1 turns the stored 0-based position into a 1-based JDBC index, so the first named
		// entry is column 1, and passing the result to an index getter reads the same value as the
		// name.
		return index + 1;
	}

	@Override
	public int getRow() throws SQLException {
		// Fixed at 1 whatever next or close has done.
		return 1;
	}

	@Override
	public int getType() throws SQLException {
		// Forward-only type and read-only concurrency match the stubs below, which throw for every
		// scroll and update call.
		return TYPE_FORWARD_ONLY;
	}

	@Override
	public int getConcurrency() throws SQLException {
		return CONCUR_READ_ONLY;
	}

	@Override
	public boolean isClosed() throws SQLException {
		return closed;
	}

	// Not supported on this one-row, read-only view
	@Override public boolean getBoolean(int p0) throws SQLException { throw unsupported("getBoolean"); }
	@Override public byte getByte(int p0) throws SQLException { throw unsupported("getByte"); }
	@Override public short getShort(int p0) throws SQLException { throw unsupported("getShort"); }
	/**
	 * By index, only getString, getInt, getFloat and getDouble are supported; getBoolean, getLong
	 * and getObject work only by name, and their index forms throw.
	 */
	@Override public long getLong(int p0) throws SQLException { throw unsupported("getLong"); }
	@Override public java.math.BigDecimal getBigDecimal(int p0, int p1) throws SQLException { throw unsupported("getBigDecimal"); }
	@Override public byte[] getBytes(int p0) throws SQLException { throw unsupported("getBytes"); }
	@Override public Date getDate(int p0) throws SQLException { throw unsupported("getDate"); }
	@Override public Time getTime(int p0) throws SQLException { throw unsupported("getTime"); }
	@Override public Timestamp getTimestamp(int p0) throws SQLException { throw unsupported("getTimestamp"); }
	@Override public java.io.InputStream getAsciiStream(int p0) throws SQLException { throw unsupported("getAsciiStream"); }
	@Override public java.io.InputStream getUnicodeStream(int p0) throws SQLException { throw unsupported("getUnicodeStream"); }
	@Override public java.io.InputStream getBinaryStream(int p0) throws SQLException { throw unsupported("getBinaryStream"); }
	@Override public byte getByte(String p0) throws SQLException { throw unsupported("getByte"); }
	@Override public short getShort(String p0) throws SQLException { throw unsupported("getShort"); }
	@Override public java.math.BigDecimal getBigDecimal(String p0, int p1) throws SQLException { throw unsupported("getBigDecimal"); }
	@Override public byte[] getBytes(String p0) throws SQLException { throw unsupported("getBytes"); }
	@Override public Date getDate(String p0) throws SQLException { throw unsupported("getDate"); }
	@Override public Time getTime(String p0) throws SQLException { throw unsupported("getTime"); }
	@Override public Timestamp getTimestamp(String p0) throws SQLException { throw unsupported("getTimestamp"); }
	@Override public java.io.InputStream getAsciiStream(String p0) throws SQLException { throw unsupported("getAsciiStream"); }
	@Override public java.io.InputStream getUnicodeStream(String p0) throws SQLException { throw unsupported("getUnicodeStream"); }
	@Override public java.io.InputStream getBinaryStream(String p0) throws SQLException { throw unsupported("getBinaryStream"); }
	@Override public String getCursorName() throws SQLException { throw unsupported("getCursorName"); }
	/**
	 * No metadata is offered, so findColumn is the only public way to learn a column's position,
	 * and the column count cannot be read.
	 */
	@Override public ResultSetMetaData getMetaData() throws SQLException { throw unsupported("getMetaData"); }
	@Override public Object getObject(int p0) throws SQLException { throw unsupported("getObject"); }
	@Override public java.io.Reader getCharacterStream(int p0) throws SQLException { throw unsupported("getCharacterStream"); }
	@Override public java.io.Reader getCharacterStream(String p0) throws SQLException { throw unsupported("getCharacterStream"); }
	@Override public java.math.BigDecimal getBigDecimal(int p0) throws SQLException { throw unsupported("getBigDecimal"); }
	@Override public java.math.BigDecimal getBigDecimal(String p0) throws SQLException { throw unsupported("getBigDecimal"); }
	@Override public boolean isBeforeFirst() throws SQLException { throw unsupported("isBeforeFirst"); }
	@Override public boolean isAfterLast() throws SQLException { throw unsupported("isAfterLast"); }
	@Override public boolean isFirst() throws SQLException { throw unsupported("isFirst"); }
	@Override public boolean isLast() throws SQLException { throw unsupported("isLast"); }
	/**
	 * Cursor moves throw even for positions a one-row set could honour; next is the only way to
	 * move.
	 */
	@Override public void beforeFirst() throws SQLException { throw unsupported("beforeFirst"); }
	@Override public void afterLast() throws SQLException { throw unsupported("afterLast"); }
	@Override public boolean first() throws SQLException { throw unsupported("first"); }
	@Override public boolean last() throws SQLException { throw unsupported("last"); }
	@Override public boolean absolute(int p0) throws SQLException { throw unsupported("absolute"); }
	@Override public boolean relative(int p0) throws SQLException { throw unsupported("relative"); }
	@Override public boolean previous() throws SQLException { throw unsupported("previous"); }
	@Override public void setFetchDirection(int p0) throws SQLException { throw unsupported("setFetchDirection"); }
	@Override public int getFetchDirection() throws SQLException { throw unsupported("getFetchDirection"); }
	@Override public void setFetchSize(int p0) throws SQLException { throw unsupported("setFetchSize"); }
	@Override public int getFetchSize() throws SQLException { throw unsupported("getFetchSize"); }
	@Override public boolean rowUpdated() throws SQLException { throw unsupported("rowUpdated"); }
	@Override public boolean rowInserted() throws SQLException { throw unsupported("rowInserted"); }
	@Override public boolean rowDeleted() throws SQLException { throw unsupported("rowDeleted"); }
	@Override public void updateNull(int p0) throws SQLException { throw unsupported("updateNull"); }
	@Override public void updateBoolean(int p0, boolean p1) throws SQLException { throw unsupported("updateBoolean"); }
	@Override public void updateByte(int p0, byte p1) throws SQLException { throw unsupported("updateByte"); }
	@Override public void updateShort(int p0, short p1) throws SQLException { throw unsupported("updateShort"); }
	@Override public void updateInt(int p0, int p1) throws SQLException { throw unsupported("updateInt"); }
	@Override public void updateLong(int p0, long p1) throws SQLException { throw unsupported("updateLong"); }
	@Override public void updateFloat(int p0, float p1) throws SQLException { throw unsupported("updateFloat"); }
	@Override public void updateDouble(int p0, double p1) throws SQLException { throw unsupported("updateDouble"); }
	@Override public void updateBigDecimal(int p0, java.math.BigDecimal p1) throws SQLException { throw unsupported("updateBigDecimal"); }
	@Override public void updateString(int p0, String p1) throws SQLException { throw unsupported("updateString"); }
	@Override public void updateBytes(int p0, byte[] p1) throws SQLException { throw unsupported("updateBytes"); }
	@Override public void updateDate(int p0, Date p1) throws SQLException { throw unsupported("updateDate"); }
	@Override public void updateTime(int p0, Time p1) throws SQLException { throw unsupported("updateTime"); }
	@Override public void updateTimestamp(int p0, Timestamp p1) throws SQLException { throw unsupported("updateTimestamp"); }
	@Override public void updateAsciiStream(int p0, java.io.InputStream p1, int p2) throws SQLException { throw unsupported("updateAsciiStream"); }
	@Override public void updateBinaryStream(int p0, java.io.InputStream p1, int p2) throws SQLException { throw unsupported("updateBinaryStream"); }
	@Override public void updateCharacterStream(int p0, java.io.Reader p1, int p2) throws SQLException { throw unsupported("updateCharacterStream"); }
	@Override public void updateObject(int p0, Object p1, int p2) throws SQLException { throw unsupported("updateObject"); }
	@Override public void updateObject(int p0, Object p1) throws SQLException { throw unsupported("updateObject"); }
	@Override public void updateNull(String p0) throws SQLException { throw unsupported("updateNull"); }
	@Override public void updateBoolean(String p0, boolean p1) throws SQLException { throw unsupported("updateBoolean"); }
	@Override public void updateByte(String p0, byte p1) throws SQLException { throw unsupported("updateByte"); }
	@Override public void updateShort(String p0, short p1) throws SQLException { throw unsupported("updateShort"); }
	@Override public void updateInt(String p0, int p1) throws SQLException { throw unsupported("updateInt"); }
	@Override public void updateLong(String p0, long p1) throws SQLException { throw unsupported("updateLong"); }
	@Override public void updateFloat(String p0, float p1) throws SQLException { throw unsupported("updateFloat"); }
	@Override public void updateDouble(String p0, double p1) throws SQLException { throw unsupported("updateDouble"); }
	@Override public void updateBigDecimal(String p0, java.math.BigDecimal p1) throws SQLException { throw unsupported("updateBigDecimal"); }
	@Override public void updateString(String p0, String p1) throws SQLException { throw unsupported("updateString"); }
	@Override public void updateBytes(String p0, byte[] p1) throws SQLException { throw unsupported("updateBytes"); }
	@Override public void updateDate(String p0, Date p1) throws SQLException { throw unsupported("updateDate"); }
	@Override public void updateTime(String p0, Time p1) throws SQLException { throw unsupported("updateTime"); }
	@Override public void updateTimestamp(String p0, Timestamp p1) throws SQLException { throw unsupported("updateTimestamp"); }
	@Override public void updateAsciiStream(String p0, java.io.InputStream p1, int p2) throws SQLException { throw unsupported("updateAsciiStream"); }
	@Override public void updateBinaryStream(String p0, java.io.InputStream p1, int p2) throws SQLException { throw unsupported("updateBinaryStream"); }
	@Override public void updateCharacterStream(String p0, java.io.Reader p1, int p2) throws SQLException { throw unsupported("updateCharacterStream"); }
	@Override public void updateObject(String p0, Object p1, int p2) throws SQLException { throw unsupported("updateObject"); }
	@Override public void updateObject(String p0, Object p1) throws SQLException { throw unsupported("updateObject"); }
	/**
	 * Rows cannot be inserted, changed or deleted; the values read stay those the constructor
	 * stored.
	 */
	@Override public void insertRow() throws SQLException { throw unsupported("insertRow"); }
	@Override public void updateRow() throws SQLException { throw unsupported("updateRow"); }
	@Override public void deleteRow() throws SQLException { throw unsupported("deleteRow"); }
	@Override public void refreshRow() throws SQLException { throw unsupported("refreshRow"); }
	@Override public void cancelRowUpdates() throws SQLException { throw unsupported("cancelRowUpdates"); }
	@Override public void moveToInsertRow() throws SQLException { throw unsupported("moveToInsertRow"); }
	@Override public void moveToCurrentRow() throws SQLException { throw unsupported("moveToCurrentRow"); }
	@Override public Statement getStatement() throws SQLException { throw unsupported("getStatement"); }
	@Override public Object getObject(int p0, java.util.Map<String, Class<?>> p1) throws SQLException { throw unsupported("getObject"); }
	@Override public Ref getRef(int p0) throws SQLException { throw unsupported("getRef"); }
	@Override public Blob getBlob(int p0) throws SQLException { throw unsupported("getBlob"); }
	@Override public Clob getClob(int p0) throws SQLException { throw unsupported("getClob"); }
	@Override public Array getArray(int p0) throws SQLException { throw unsupported("getArray"); }
	@Override public Object getObject(String p0, java.util.Map<String, Class<?>> p1) throws SQLException { throw unsupported("getObject"); }
	@Override public Ref getRef(String p0) throws SQLException { throw unsupported("getRef"); }
	@Override public Blob getBlob(String p0) throws SQLException { throw unsupported("getBlob"); }
	@Override public Clob getClob(String p0) throws SQLException { throw unsupported("getClob"); }
	@Override public Array getArray(String p0) throws SQLException { throw unsupported("getArray"); }
	@Override public Date getDate(int p0, java.util.Calendar p1) throws SQLException { throw unsupported("getDate"); }
	@Override public Date getDate(String p0, java.util.Calendar p1) throws SQLException { throw unsupported("getDate"); }
	@Override public Time getTime(int p0, java.util.Calendar p1) throws SQLException { throw unsupported("getTime"); }
	@Override public Time getTime(String p0, java.util.Calendar p1) throws SQLException { throw unsupported("getTime"); }
	@Override public Timestamp getTimestamp(int p0, java.util.Calendar p1) throws SQLException { throw unsupported("getTimestamp"); }
	@Override public Timestamp getTimestamp(String p0, java.util.Calendar p1) throws SQLException { throw unsupported("getTimestamp"); }
	@Override public java.net.URL getURL(int p0) throws SQLException { throw unsupported("getURL"); }
	@Override public java.net.URL getURL(String p0) throws SQLException { throw unsupported("getURL"); }
	@Override public void updateRef(int p0, Ref p1) throws SQLException { throw unsupported("updateRef"); }
	@Override public void updateRef(String p0, Ref p1) throws SQLException { throw unsupported("updateRef"); }
	@Override public void updateBlob(int p0, Blob p1) throws SQLException { throw unsupported("updateBlob"); }
	@Override public void updateBlob(String p0, Blob p1) throws SQLException { throw unsupported("updateBlob"); }
	@Override public void updateClob(int p0, Clob p1) throws SQLException { throw unsupported("updateClob"); }
	@Override public void updateClob(String p0, Clob p1) throws SQLException { throw unsupported("updateClob"); }
	@Override public void updateArray(int p0, Array p1) throws SQLException { throw unsupported("updateArray"); }
	@Override public void updateArray(String p0, Array p1) throws SQLException { throw unsupported("updateArray"); }
	@Override public RowId getRowId(int p0) throws SQLException { throw unsupported("getRowId"); }
	@Override public RowId getRowId(String p0) throws SQLException { throw unsupported("getRowId"); }
	@Override public void updateRowId(int p0, RowId p1) throws SQLException { throw unsupported("updateRowId"); }
	@Override public void updateRowId(String p0, RowId p1) throws SQLException { throw unsupported("updateRowId"); }
	@Override public int getHoldability() throws SQLException { throw unsupported("getHoldability"); }
	@Override public void updateNString(int p0, String p1) throws SQLException { throw unsupported("updateNString"); }
	@Override public void updateNString(String p0, String p1) throws SQLException { throw unsupported("updateNString"); }
	@Override public void updateNClob(int p0, NClob p1) throws SQLException { throw unsupported("updateNClob"); }
	@Override public void updateNClob(String p0, NClob p1) throws SQLException { throw unsupported("updateNClob"); }
	@Override public NClob getNClob(int p0) throws SQLException { throw unsupported("getNClob"); }
	@Override public NClob getNClob(String p0) throws SQLException { throw unsupported("getNClob"); }
	@Override public SQLXML getSQLXML(int p0) throws SQLException { throw unsupported("getSQLXML"); }
	@Override public SQLXML getSQLXML(String p0) throws SQLException { throw unsupported("getSQLXML"); }
	@Override public void updateSQLXML(int p0, SQLXML p1) throws SQLException { throw unsupported("updateSQLXML"); }
	@Override public void updateSQLXML(String p0, SQLXML p1) throws SQLException { throw unsupported("updateSQLXML"); }
	@Override public String getNString(int p0) throws SQLException { throw unsupported("getNString"); }
	@Override public String getNString(String p0) throws SQLException { throw unsupported("getNString"); }
	@Override public java.io.Reader getNCharacterStream(int p0) throws SQLException { throw unsupported("getNCharacterStream"); }
	@Override public java.io.Reader getNCharacterStream(String p0) throws SQLException { throw unsupported("getNCharacterStream"); }
	@Override public void updateNCharacterStream(int p0, java.io.Reader p1, long p2) throws SQLException { throw unsupported("updateNCharacterStream"); }
	@Override public void updateNCharacterStream(String p0, java.io.Reader p1, long p2) throws SQLException { throw unsupported("updateNCharacterStream"); }
	@Override public void updateAsciiStream(int p0, java.io.InputStream p1, long p2) throws SQLException { throw unsupported("updateAsciiStream"); }
	@Override public void updateBinaryStream(int p0, java.io.InputStream p1, long p2) throws SQLException { throw unsupported("updateBinaryStream"); }
	@Override public void updateCharacterStream(int p0, java.io.Reader p1, long p2) throws SQLException { throw unsupported("updateCharacterStream"); }
	@Override public void updateAsciiStream(String p0, java.io.InputStream p1, long p2) throws SQLException { throw unsupported("updateAsciiStream"); }
	@Override public void updateBinaryStream(String p0, java.io.InputStream p1, long p2) throws SQLException { throw unsupported("updateBinaryStream"); }
	@Override public void updateCharacterStream(String p0, java.io.Reader p1, long p2) throws SQLException { throw unsupported("updateCharacterStream"); }
	@Override public void updateBlob(int p0, java.io.InputStream p1, long p2) throws SQLException { throw unsupported("updateBlob"); }
	@Override public void updateBlob(String p0, java.io.InputStream p1, long p2) throws SQLException { throw unsupported("updateBlob"); }
	@Override public void updateClob(int p0, java.io.Reader p1, long p2) throws SQLException { throw unsupported("updateClob"); }
	@Override public void updateClob(String p0, java.io.Reader p1, long p2) throws SQLException { throw unsupported("updateClob"); }
	@Override public void updateNClob(int p0, java.io.Reader p1, long p2) throws SQLException { throw unsupported("updateNClob"); }
	@Override public void updateNClob(String p0, java.io.Reader p1, long p2) throws SQLException { throw unsupported("updateNClob"); }
	@Override public void updateNCharacterStream(int p0, java.io.Reader p1) throws SQLException { throw unsupported("updateNCharacterStream"); }
	@Override public void updateNCharacterStream(String p0, java.io.Reader p1) throws SQLException { throw unsupported("updateNCharacterStream"); }
	@Override public void updateAsciiStream(int p0, java.io.InputStream p1) throws SQLException { throw unsupported("updateAsciiStream"); }
	@Override public void updateBinaryStream(int p0, java.io.InputStream p1) throws SQLException { throw unsupported("updateBinaryStream"); }
	@Override public void updateCharacterStream(int p0, java.io.Reader p1) throws SQLException { throw unsupported("updateCharacterStream"); }
	@Override public void updateAsciiStream(String p0, java.io.InputStream p1) throws SQLException { throw unsupported("updateAsciiStream"); }
	@Override public void updateBinaryStream(String p0, java.io.InputStream p1) throws SQLException { throw unsupported("updateBinaryStream"); }
	@Override public void updateCharacterStream(String p0, java.io.Reader p1) throws SQLException { throw unsupported("updateCharacterStream"); }
	@Override public void updateBlob(int p0, java.io.InputStream p1) throws SQLException { throw unsupported("updateBlob"); }
	@Override public void updateBlob(String p0, java.io.InputStream p1) throws SQLException { throw unsupported("updateBlob"); }
	@Override public void updateClob(int p0, java.io.Reader p1) throws SQLException { throw unsupported("updateClob"); }
	@Override public void updateClob(String p0, java.io.Reader p1) throws SQLException { throw unsupported("updateClob"); }
	@Override public void updateNClob(int p0, java.io.Reader p1) throws SQLException { throw unsupported("updateNClob"); }
	@Override public void updateNClob(String p0, java.io.Reader p1) throws SQLException { throw unsupported("updateNClob"); }
	/**
	 * Typed getObject is not offered by index or by name; getObject(String) hands back text only.
	 */
	@Override public <T> T getObject(int p0, Class<T> p1) throws SQLException { throw unsupported("getObject"); }
	@Override public <T> T getObject(String p0, Class<T> p1) throws SQLException { throw unsupported("getObject"); }
	@Override public <T> T unwrap(Class<T> p0) throws SQLException { throw unsupported("unwrap"); }
	/**
	 * Answers false instead of throwing, so callers that ask isWrapperFor before unwrap never
	 * reach the throwing unwrap above.
	 */
	@Override public boolean isWrapperFor(Class<?> p0) throws SQLException { return false; }
}
