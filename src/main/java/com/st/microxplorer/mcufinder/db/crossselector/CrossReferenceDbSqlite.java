/*
 * Provides read-only access to a local SQLite cross-reference database of MCUs through a lazily
 * created singleton. getConnection opens the database on first use, picking the full file when it
 * exists and the mini file otherwise, and records that choice in currentMode. currentMode then
 * decides the label table name and whether findCrossMcuById can answer or must throw
 * PleaseUseOtherDataSourceException. The version and the vendor list with its two lookup maps stay
 * cached in instance fields until resetConnection closes the connection, clears them and fires the
 * reset event to the listener registered through getDbManager. Separate static helpers pick the
 * download file and URL by probing the intranet updater host.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

import com.st.microxplorer.mcufinder.db.DbFile;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class CrossReferenceDbSqlite implements CrossReferenceDb {
	
	// LOGGER
	private static final Logger LOG = Logger.getLogger(CrossReferenceDbSqlite.class.getName());
	/**
	 * Assigned in the private constructor, so it exists only once SingletonHolder.INSTANCE has
	 * been read.
	 */
	private static PropertyChangeSupport internalBoundSupport;
	/**
	 * Event name used by resetConnection; it is set by the two-argument getDbManager and stays
	 * null until that is called.
	 */
	private static String crdbResetEvent;
	private static PropertyChangeListener listener = null;
	
	// CRDB FULL PATH SETTINGS
	private static final String CRDB_FULL_FILENAME = "crdb_full.zip";
	private static final String CRDB_MINI_FILENAME = "crdb.zip";
	private static final DbFile DBFILE_CRDB_FULL = new DbFile(CRDB_FULL_FILENAME);
	private static final DbFile DBFILE_CRDB_MINI = new DbFile(CRDB_MINI_FILENAME);
	
	/**
	 * Host probed by canRunInFullMode; it also forms the full-database download URL.
	 */
	private static final String ST_INTRANET_UPDATER_SERVER = "updater.intranet.example";
	private static final String ST_INTRANET_FULL_CRDB_URL = "http://" + ST_INTRANET_UPDATER_SERVER + "/crdb/" + CRDB_FULL_FILENAME;
	private static final String MINI_CRDB_REFRESH_URL = "http://refresh.example/refresh/v2/" + CRDB_MINI_FILENAME;
	
	// DATABASE
	private Connection connection = null;
	/**
	 * Absolute path of the .db file chosen by getConnection, kept for log messages.
	 */
	private String databasePath = null;
	
	// CURRENT MODE
	private static final int CRDB_MODE_ST = 1;
	private static final int CRDB_MODE_WS = 2;
	/**
	 * Stays -1 until getConnection has chosen a file, then becomes CRDB_MODE_ST for the full
	 * database or CRDB_MODE_WS for the mini one.
	 */
	private int currentMode = -1;
	
	// VENDOR STUFF
	public static final String ST_VENDOR_NAME = "STMicroelectronics";
	public static final int ST_VENDOR_ID = 1;
	/**
	 * Lazily filled caches: getVersion fills version and listVendors fills the list and both maps;
	 * cleanUp and resetConnection empty them.
	 */
	private CrdbVersion version = null;
	private List<McuVendor> vendors = new ArrayList<>();
	private Map<Integer, McuVendor> vendorsMap = new HashMap<>();
	private Map<String, McuVendor> vendorsNameMap = new HashMap<>();

	
	private static final String SQL_STATEMENT_ERR_MSG = "SQL statement error: ";
	
	// SINGLETON DESIGN PATTERN
	// Initialization on-demand holder idiom => initializing the CrossReferenceDbSqlite instance only when someone call getDbManager
	private static class SingletonHolder { 
		private static final CrossReferenceDbSqlite INSTANCE = new CrossReferenceDbSqlite();
	}
	
	
	/**
	 *  Default constructors
	 */
	private CrossReferenceDbSqlite() {
		// The static support object is assigned here, once, when the holder class first loads.
		internalBoundSupport = new PropertyChangeSupport(this);
	}


	@Override
	public CrdbVersion getVersion() throws CrdbException {
		// After the first successful read the cached value is returned; resetConnection sets it
		// back to null.
		if (version != null)
			return version;

		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			stmt = getConnection().prepareStatement("SELECT version FROM version");
			rs = stmt.executeQuery();
			version = new CrdbVersion(rs.getString("version"));
		} catch (SQLException e) {
			logErrorAndThrowException(SQL_STATEMENT_ERR_MSG + e.getMessage());
		} finally {
			closeSqlStatement(stmt, rs);
		}
		
		return version;
	}
	
	
	/**
	 * Publicly access the Cross Management API of the CRDB
	 * @param resetEventName The name of the event which should be fired when the CRDB instance should be reset
	 * @param listener The listener notified when the CRDB is reset
	 * @return the CRDB manager instance
	 */
	public static CrossReferenceDbSqlite getDbManager(String resetEventName, PropertyChangeListener listener) {
		// Reading INSTANCE first forces the constructor to run, so internalBoundSupport is
		// non-null before the listener calls below.
		CrossReferenceDbSqlite crdb = SingletonHolder.INSTANCE;
		crdbResetEvent = resetEventName;
		CrossReferenceDbSqlite.listener = listener;
		
		// (1) Always remove the listener first so that it is never registered twice
		internalBoundSupport.removePropertyChangeListener(resetEventName, listener);
		// (2) Then, add the listener
		internalBoundSupport.addPropertyChangeListener(resetEventName, listener);
		
		return crdb;
	}

	/**
	 * Publicly access the Cross Management API of the CRDB
	 * @return the CRDB manager instance
	 */
	public static CrossReferenceDbSqlite getDbManager() {
		return SingletonHolder.INSTANCE;
	}

	
	/**
	 * Return the current CRDB dbFile: the full one when the intranet updater server is reachable, the mini one otherwise
	 * @return the current CRDB dbFile
	 */
	public static DbFile getDbFile() {
		// Each call probes the network with a timeout of up to 1000 ms, so the answer can change
		// between calls, and between getDbFile and getDbUrl.
		if (canRunInFullMode()) {
			return DBFILE_CRDB_FULL;
		} else {
			return DBFILE_CRDB_MINI;
		}
	}

	/**
	 * Set the path
	 * @param path The path of the directory where the CRDB is expected to be installed
	 * @param subPath The sub-path where the CRDB is expected to be installed
	 */
	public static void setDbPaths(String path, String subPath) {
		// Both descriptors get the same directory, so only their file names differ.
		DBFILE_CRDB_FULL.setPath(path);
		DBFILE_CRDB_FULL.setSubPath(subPath);
		DBFILE_CRDB_MINI.setPath(path);
		DBFILE_CRDB_MINI.setSubPath(subPath);
		
		if (LOG.isInfoEnabled()) {
			// The logged path is the one getDbFile picks, which costs another reachability probe.
			LOG.info("Set database path to: " + getDbFile().getFullPath());
		}
	}

	/**
	 * Return the download URL of the CRDB
	 * @return the download URL of the CRDB
	 */
	public static String getDbUrl() {
		if (canRunInFullMode()) {
			return ST_INTRANET_FULL_CRDB_URL;
		} else {
			return MINI_CRDB_REFRESH_URL;
		}
	}
	
	
	/**
	 * Synchronized lazy open: the first call picks the file and the mode, and later calls return
	 * the same connection until resetConnection clears it.
	 */
	private synchronized Connection getConnection() throws CrdbException {
		if (connection == null) {		
			try {
				// Properties 
				Properties readOnlyConfig = new Properties();
				// Asks the SQLite JDBC driver, through its open_mode property, to open the file
				// read-only.
				readOnlyConfig.setProperty("open_mode", "1");
				
				// Local CRDB database path
				File fullCrdbFile = new File(DBFILE_CRDB_FULL.getFile().replaceFirst("\\.zip$", ".db"));
				if (fullCrdbFile.exists() && !fullCrdbFile.isDirectory()) {
					// - STMicro CRDB
					databasePath = fullCrdbFile.getAbsolutePath();
					currentMode = CRDB_MODE_ST;
				} else {
					// - Mini CRDB
					File miniCrdbFile = new File(DBFILE_CRDB_MINI.getFile().replaceFirst("\\.zip$", ".db"));
					databasePath = miniCrdbFile.getAbsolutePath();
					currentMode = CRDB_MODE_WS;
				}

				// Connect to the database
				connection = DriverManager.getConnection("jdbc:sqlite:" + databasePath, readOnlyConfig);
			} catch (SQLException e) {
				try {
					if (connection != null) {
						connection.close();
					}
				} catch (SQLException ex) {
					// If closing fails, this throws first, so the connect error below is never
					// reported.
					logErrorAndThrowException("Unable to close the connection with the CRDB: " + ex.getMessage());
				}
				// logErrorAndThrowException always throws, so the info log below runs only after a
				// successful open.
				logErrorAndThrowException("Can't connect to CRDB SQLite database (" + databasePath + "): " + e.getMessage());
			}
			
			if (LOG.isInfoEnabled()) {
				LOG.info(String.format("SQLite db open (%s)", databasePath));
			}
		}

		return connection;
	}

	
	/**
	 * Reset the CrossReferenceDbSqlite
	 */
	public void resetConnection() {
		// - Reset the database connection
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException ex) {
				LOG.warn("Issue while resetting the database connection on: " + databasePath);
			}
		}
		// Cleared even when close failed, so the next getConnection reopens the database and
		// chooses the file and mode again.
		connection = null;
		
		// - Reset the potential cache
		cleanUp();
		// cleanUp leaves version alone, so it is cleared here to force a re-read from the newly
		// opened file.
		version = null;
		
		// - Fire
		internalBoundSupport.firePropertyChange(crdbResetEvent, "CRDB", null);
	}

	
	/**
	 * Depends on currentMode, so it is valid only after getConnection. The queries call
	 * getConnection() as the receiver before this argument is evaluated, which keeps that order.
	 */
	private String getMcuLabelTable() {
		return (CRDB_MODE_ST == currentMode) ? "mcu" : "mcu_label";
	}
	
	
	@Override
	public CrossMcuLabel findCrossMcuLabelById(int mcuId) throws CrdbException {
		CrossMcuLabel label = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			stmt = getConnection().prepareStatement("SELECT id, refname, normedPackage, v_id FROM " + getMcuLabelTable() + " WHERE id=?");
			stmt.setInt(1, mcuId);
			rs = stmt.executeQuery();
			
			// Only the first row is read, and no row leaves label null. The vendor lookup fills
			// the vendor cache on first use.
			if (rs.next()) {
				McuVendor vendor = findVendorById(rs.getInt("v_id"));
				label = new CrossMcuLabel(rs.getInt("id"), rs.getString("refname"), rs.getString("normedPackage"), vendor);
			}
		} catch (SQLException e) {
			logErrorAndThrowException(SQL_STATEMENT_ERR_MSG + e.getMessage());
		} finally {
			closeSqlStatement(stmt, rs);
		}
	
		return label;
	}
	
	
    @Override
    public List<CrossMcuLabel> listCrossMcuLabels(McuVendor vendor) throws CrdbException {
        List<CrossMcuLabel> labels = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;

        try {
			// vendor must be non-null; its id filters the rows, and the same object is attached to
			// every label built.
			stmt = getConnection().prepareStatement("SELECT id, refname, normedPackage FROM " + getMcuLabelTable() + " WHERE v_id=?");
			stmt.setInt(1, vendor.getId());
			rs = stmt.executeQuery();
			
			while (rs.next()) {
				CrossMcuLabel l = null;

				l = new CrossMcuLabel(rs.getInt("id"), rs.getString("refname"), rs.getString("normedPackage"), vendor);

				labels.add(l);
			}
		} catch (SQLException e) {
			logErrorAndThrowException(SQL_STATEMENT_ERR_MSG + e.getMessage());
		} finally {
			closeSqlStatement(stmt, rs);
		}

		return labels;
	}
	
	
    /**
     * Closes the result set before its statement. A failure is logged and rethrown as
     * CrdbException, which, coming from a finally block, replaces any exception already thrown in
     * the try.
     */
    private void closeSqlStatement(PreparedStatement statement, ResultSet resultSet) throws CrdbException {
		if (resultSet != null) 
			try { resultSet.close(); } catch (SQLException ex) { logErrorAndThrowException(SQL_STATEMENT_ERR_MSG + ex.getMessage()); }

		if (statement != null) 
			try { statement.close(); } catch (SQLException ex) { logErrorAndThrowException(SQL_STATEMENT_ERR_MSG + ex.getMessage()); }
	}


	@Override
	public List<McuVendor> listVendors() throws CrdbException {
		// A non-empty list means the cache is filled, so an empty vendor result queries again on
		// every call. The returned list is the cache itself.
		if (!vendors.isEmpty())
			return vendors;

		vendors.clear();
		vendorsMap.clear();
		vendorsNameMap.clear();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			// The inner join with the active label table keeps only vendors that have at least one
			// label there, and DISTINCT removes the duplicate rows the join produces.
			stmt = getConnection().prepareStatement("SELECT DISTINCT vendor.v_id AS v_id, vendor.name AS name, vendor.home_url AS home_url, vendor.part_url AS part_url FROM vendor INNER JOIN " + getMcuLabelTable() + " ON vendor.v_id=" + getMcuLabelTable() + ".v_id");
			rs = stmt.executeQuery();
			
			while (rs.next()) {
				int id = rs.getInt("v_id");
				String name = rs.getString("name");
				String homeUrl = rs.getString("home_url");
				String partUrl = rs.getString("part_url");
				McuVendor v = new McuVendor(id, name, homeUrl,partUrl);
				vendors.add(v);
				vendorsMap.put(v.getId(), v);
				// A repeated vendor name overwrites the earlier entry, so findVendorByName returns
				// the last one read.
				vendorsNameMap.put(v.getName(), v);
			}
		} catch (CrdbException | SQLException e) {
			// A CrdbException from getConnection is rethrown here with the SQL message prefix
			// added.
			logErrorAndThrowException(SQL_STATEMENT_ERR_MSG + e.getMessage());
		} finally {
			closeSqlStatement(stmt, rs);
		}

		return vendors;
	}


	@Override
	public CrossMcu findCrossMcuByRefname(String refname) throws CrdbException, PleaseUseOtherDataSourceException {
		try (	PreparedStatement stmt = getConnection().prepareStatement("SELECT id, v_id FROM " + getMcuLabelTable() + " WHERE refname=?"); ) {
			stmt.setString(1, refname);
			
			try (	ResultSet rs = stmt.executeQuery(); ) {
				int mcuId = -1, vendorId = -1, nbMatch = 0;

				// All rows are scanned; with several matches, the id and vendor of the last row
				// win.
				while (rs.next()) {
					++nbMatch;
					mcuId = rs.getInt("id");
					vendorId = rs.getInt("v_id");
				}
				
				if (nbMatch > 1) {
					LOG.error("the refname " + refname + " match more than one MCU (" + nbMatch + ") => using the last match");
				} else if (nbMatch == 0) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("the refname " + refname + " was not found in the CRDB");
					}
					return null;
				}
				
				// ST-vendor rows are read from the mcu table directly, even in mini mode. Other
				// vendors go through findCrossMcuById, which throws
				// PleaseUseOtherDataSourceException outside full mode, and that exception is not
				// caught below.
				if (ST_VENDOR_ID == vendorId) { // Perform the request on the STMicroelectronics database
					return findCrossMcuByIdInDatabase(mcuId);
				} else { // Other vendors
					return findCrossMcuById(mcuId);
				}
			}
		} catch (SQLException|CrdbException e) {
			logErrorAndThrowException(SQL_STATEMENT_ERR_MSG + e.getMessage());
		}
		
		return null;
	}
    

	@Override
	public McuVendor findVendorById(int id) throws CrdbException {
		// Fills the caches first if they are empty; an unknown id gives null.
		listVendors();
		return vendorsMap.get(id);
	}


	@Override
	public McuVendor findVendorByName(String name) throws CrdbException {
		listVendors();
		return vendorsNameMap.get(name);
	}


	@Override
	public CrossMcu findCrossMcuByLabel(CrossMcuLabel label) throws CrdbException, PleaseUseOtherDataSourceException {
		// Chooses by vendor name rather than id. A label whose vendor is named ST_VENDOR_NAME is
		// read from the mcu table, and all others follow the mode rule of findCrossMcuById.
		if (ST_VENDOR_NAME.equals(label.getVendor().getName())) {
			return findCrossMcuByIdInDatabase(label.getId());
		} else {
			return findCrossMcuById(label.getId());
		}
	}


	@Override
	public CrossMcu findCrossMcuById(int id) throws CrdbException, PleaseUseOtherDataSourceException {
		// currentMode is set only when getConnection runs. If no query has opened the connection
		// yet, it is still -1 and this throws even when the full file exists.
		if (CRDB_MODE_ST == currentMode) {
			return findCrossMcuByIdInDatabase(id);
		} else {
			throw new PleaseUseOtherDataSourceException();
		}
	}

	
	private CrossMcu findCrossMcuByIdInDatabase(int id) throws CrdbException {
		CrossMcu mcu = null;
		
		try (	PreparedStatement stmt = getConnection().prepareStatement("SELECT * FROM mcu WHERE id=?"); ) {
			stmt.setInt(1, id);
			
			try (	ResultSet rs = stmt.executeQuery(); ) {
				int nbMatch = 0;
				
				// Each row builds a CrossMcu from the current result-set row; with several matches
				// the last one is kept, and with none the method returns null.
				while (rs.next()) {
					++nbMatch;
					McuVendor vendor = findVendorById(rs.getInt("v_id"));
					
					mcu = new CrossMcu(vendor, rs);
				}
				
				if (nbMatch > 1) {
					LOG.error("the id " + id + " match more than one MCU (" + nbMatch + ") => using the last match");
				} else if (nbMatch == 0) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("the id " + id + " was not found in the CRDB");
					}
				}
			}
		} catch (SQLException|CrdbException e) {
			logErrorAndThrowException(SQL_STATEMENT_ERR_MSG + e.getMessage());
		}
		
		return mcu;
	}

	
	@Override
    public List<CrossMcu> findCrossMcus(McuVendor vendor) throws CrdbException {
		List<CrossMcu> mcus = new ArrayList<>();
		
		// Throws for any vendor not named ST_VENDOR_NAME before any query runs.
		if (!ST_VENDOR_NAME.equals(vendor.getName())) {
			logErrorAndThrowException("Listing all MCUs of a vendor which is not ST is forbidden!");
		}
		
		// Rows whose marketingStatus is NRND or Obsolete are excluded; those two values are bound
		// below as parameters 2 and 3.
		String sqlQuery = "SELECT * FROM mcu WHERE v_id=? AND marketingStatus!=? AND marketingStatus!=?";
		// Outside mode 0, busArch 8 parts are excluded
		if (McuFinderGlobals.getMode() != 0) {
			sqlQuery += " AND busArch<>8";
		}
		
		try (	PreparedStatement stmt = getConnection().prepareStatement(sqlQuery); ) {
			stmt.setInt(1, vendor.getId());
			stmt.setString(2, "NRND");
			stmt.setString(3, "Obsolete");

			try (	ResultSet rs = stmt.executeQuery(); ) {
				while (rs.next()) {
					CrossMcu mcu = new CrossMcu(vendor, rs);
					mcus.add(mcu);
				}
			}
		} catch (SQLException e) {
			logErrorAndThrowException(SQL_STATEMENT_ERR_MSG + e.getMessage());
		}

		return mcus;
	}


	@Override
	public List<CrossMcu> getAllStm32() throws CrdbException {
		return getAllSt("AND busArch<>8");
	}


	@Override
	public List<CrossMcu> getAllStm8() throws CrdbException {
		return getAllSt("AND busArch=8");
	}


	private List<CrossMcu> getAllSt(String filter) throws CrdbException {
		List<CrossMcu> mcus = new ArrayList<>();
		// The filter is appended as raw SQL, so it must begin with AND; for getAllStm32 the text
		// becomes SELECT id FROM mcu WHERE v_id=1 AND busArch<>8.
		String sqlQuery = "SELECT id FROM mcu WHERE v_id=" + ST_VENDOR_ID + " " + filter;

		try (	PreparedStatement stmt = getConnection().prepareStatement(sqlQuery);
				ResultSet rs = stmt.executeQuery() ) {
			while (rs.next()) {
				int mcuId = rs.getInt("id");
				// Runs one extra query per id; ids that yield no MCU are logged and left out.
				CrossMcu mcu = findCrossMcuByIdInDatabase(mcuId);

				if (mcu != null)
					mcus.add(mcu);
				else
					LOG.error(String.format("Unable to find the MCU whose id is: %d", mcuId));
			}
		} catch (SQLException e) {
			logErrorAndThrowException(SQL_STATEMENT_ERR_MSG + e.getMessage());
		} 

		return mcus;
	}


	@Override
	public List listParametricNames() {
		// Returns a new mutable list on each call, holding every ParametricsConstants value in
		// declaration order.
		return new ArrayList<>(Arrays.asList(ParametricsConstants.values()));
	}


	/**
	 * Check if the precondition to use the full CRDB (intranet updater server reachable) is satisfied
	 * @return true if fullCRDB is available, false otherwise
	 */
	public static boolean canRunInFullMode() {
		try {
			// Any resolution or I/O failure counts as unreachable, and the reachability check can
			// block for up to 1000 ms.
			if (!InetAddress.getByName(ST_INTRANET_UPDATER_SERVER).isReachable(1000)) {
				return false;
			}
		} catch (UnknownHostException ex) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("The ST intranet updater server is unknown: " + ST_INTRANET_UPDATER_SERVER);
			}
			return false;
		} catch (IOException ex) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("The ST intranet updater server is unreachable");
			}
			return false;
		}

		return true;
	}
	
	
	/**
	 * Always throws; callers invoke it in catch blocks so the exception escapes with its message
	 * already logged.
	 */
	private void logErrorAndThrowException(String message) throws CrdbException {
		CrdbException crdbEx = new CrdbException(message);
		LOG.error(crdbEx);
		throw crdbEx;
	}
	
	
	@Override
	public void cleanUp() {
		// The version cache is not touched here; resetConnection clears it.
		if (vendors != null)
			vendors.clear();
		if (vendorsMap != null)
			vendorsMap.clear();
		if (vendorsNameMap != null)
			vendorsNameMap.clear();
	}
	

}
