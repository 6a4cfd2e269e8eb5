package com.st.microxplorer.mcufinder.db.crossselector;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Builds the SQLite file of the cross-reference database from its SQL text form (the database is shipped
 * as a script, "crdb.sql" giving "crdb.db").
 */
public final class CrdbSqlScript {

	private static final Logger LOG = Logger.getLogger(CrdbSqlScript.class.getName());

	private CrdbSqlScript() {
	}

	/**
	 * @param sqlFile the script: one statement per line or more, each ending with ';' at the end of a line;
	 *        lines starting with "--" are comments
	 * @return the database file, next to the script, replaced if it exists
	 */
	public static File buildDatabase(File sqlFile) throws IOException, SQLException {
		// The ".sql" suffix is replaced, so "crdb.sql" gives "crdb.db" and "data.txt" gives
		// "data.txt.db".
		File dbFile = new File(sqlFile.getParentFile(), sqlFile.getName().replaceFirst("\\.sql$", "") + ".db");
		// Deleted first, so the script runs on an empty database and never adds to old tables.
		Files.deleteIfExists(dbFile.toPath());
		StringBuilder statement = new StringBuilder();
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getAbsolutePath());
				Statement stmt = connection.createStatement()) {
			// One transaction for the whole script. If a statement throws, commit is never reached
			// and nothing is committed.
			connection.setAutoCommit(false);
			for (String line : Files.readAllLines(sqlFile.toPath(), StandardCharsets.UTF_8)) {
				// Only whole lines starting with "--" are skipped. A trailing "--" inside a
				// statement line is kept.
				if (line.trim().startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				// A line ending with ';' closes the statement. Text after the last ';' is never
				// executed.
				if (line.trim().endsWith(";")) {
					stmt.executeUpdate(statement.toString());
					statement.setLength(0);
				}
			}
			connection.commit();
		}
		// Logged only when the whole script succeeded.
		LOG.info("Cross-reference database built: " + dbFile.getAbsolutePath());
		return dbFile;
	}
}
