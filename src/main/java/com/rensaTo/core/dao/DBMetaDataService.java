/*
 * Reads schema information through the injected DataSource. The existence checks query
 * INFORMATION_SCHEMA in the current schema and compare names case-insensitively. loadColumn
 * prepares a statement and reads the metadata of its result columns without fetching any rows, and
 * isSql decides whether loadColumn was given a query or a bare table name.
 */
package com.rensaTo.core.dao;

import com.rensaTo.core.dao.model.ColumnModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 数据库元数据
 */
@Service("dBMetaDataService")
public class DBMetaDataService {
	/**
	 * Matches text whose first word, after optional leading whitespace and in any case, is select
	 * or with followed by whitespace; DOTALL lets the rest run over several lines. "  Select
	 * a\nfrom t" matches, while "select" alone or "users" does not.
	 */
	private static final Pattern SQL = Pattern.compile("^\\s*(select|with)\\s.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	@Autowired
	private DataSource dataSource;

	/**
	 * 是否为SQL语句（否则为表名）
	 */
	public static boolean isSql(String str) {
		return str != null && SQL.matcher(str).matches();
	}

	public boolean isExistTable(String tableName) {
		return count("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = SCHEMA() AND UPPER(TABLE_NAME) = UPPER(?)", tableName) > 0;
	}

	public boolean isExistColumn(String tableName, String columnName) {
		return count("SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = SCHEMA() AND UPPER(TABLE_NAME) = UPPER(?) AND UPPER(COLUMN_NAME) = UPPER(?)",
				tableName, columnName) > 0;
	}

	/**
	 * A new JdbcTemplate is built over the shared DataSource on each call; COUNT(*) always returns
	 * one row, so the unboxed result is present.
	 */
	private int count(String sql, Object... args) {
		return new JdbcTemplate(dataSource).queryForObject(sql, Integer.class, args);
	}

	/**
	 * SQL语句或表的结果列
	 */
	public List<ColumnModel> loadColumn(String sqlOrTable) throws SQLException {
		// A table name is wrapped as SELECT * FROM name, so both kinds of input go through the
		// same metadata path.
		String sql = isSql(sqlOrTable) ? sqlOrTable : "SELECT * FROM " + sqlOrTable;
		List<ColumnModel> columns = new ArrayList<ColumnModel>();
		try (Connection conn = dataSource.getConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			ResultSetMetaData meta = ps.getMetaData();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				ColumnModel column = new ColumnModel();
				column.setName(meta.getColumnLabel(i));
				column.setColumnType(meta.getColumnTypeName(i).toLowerCase());
				// Precision and scale go into charLen and decimalLen whatever the column type is.
				column.setCharLen(meta.getPrecision(i));
				column.setDecimalLen(meta.getScale(i));
				// Only columnNoNulls sets isNull to false; columnNullableUnknown counts as
				// nullable.
				column.setIsNull(meta.isNullable(i) != ResultSetMetaData.columnNoNulls);
				columns.add(column);
			}
		}
		return columns;
	}
}
