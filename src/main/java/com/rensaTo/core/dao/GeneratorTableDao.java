/*
 * Turns TableModel and ColumnModel definitions into DDL strings and runs them through
 * JdbcTemplate. createTable, addColumn and updateColumn share columnDefinition and dataType, so
 * new and altered columns follow the same rules for type, default and nullability. Table and
 * column comments are written by separate COMMENT ON statements once the object exists, and
 * literal quotes each string value. Existence checks are passed on to DBMetaDataService.
 */
package com.rensaTo.core.dao;

import com.rensaTo.core.dao.model.ColumnModel;
import com.rensaTo.core.dao.model.TableModel;
import com.rensaTo.ddlutils.model.CascadeActionEnum;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * 按表模型生成物理表（H2的DDL）；表名、列名来自数据模型或表单的定义
 */
@Repository("generatorTableDao")
public class GeneratorTableDao {
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private DBMetaDataService dBMetaDataService;

	@Autowired
	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public void createTable(TableModel tableModel) {
		List<String> definitions = new ArrayList<String>();
		List<String> pks = new ArrayList<String>();
		// The model's column order is the CREATE TABLE order. Every column flagged isPk joins one
		// composite PRIMARY KEY clause, and if no column is flagged there is no key clause.
		for (ColumnModel column : tableModel.getColumns()) {
			definitions.add(column.getName() + " " + columnDefinition(column));
			if (column.getIsPk()) {
				pks.add(column.getName());
			}
		}
		if (!pks.isEmpty()) {
			definitions.add("PRIMARY KEY (" + StringUtils.join(pks, ",") + ")");
		}
		jdbcTemplate.execute("CREATE TABLE " + tableModel.getName() + " (" + StringUtils.join(definitions, ", ") + ")");
		// The comments run after CREATE TABLE because COMMENT ON needs the table to exist; a null
		// comment is written as NULL.
		updateTableComment(tableModel.getName(), tableModel.getComment());
		for (ColumnModel column : tableModel.getColumns()) {
			updateColumnComment(tableModel.getName(), column);
		}
	}

	/**
	 * 删除表（及指向它的外键），表不存在时不做处理
	 */
	public void dropTable(String tableName) {
		// CASCADE also removes the constraints in other tables that depend on this one.
		jdbcTemplate.execute("DROP TABLE IF EXISTS " + tableName + " CASCADE");
	}

	public boolean isExistTable(String tableName) {
		return dBMetaDataService.isExistTable(tableName);
	}

	public void updateTableComment(String tableName, String comment) {
		jdbcTemplate.execute("COMMENT ON TABLE " + tableName + " IS " + literal(comment));
	}

	public void addColumn(String tableName, ColumnModel column) {
		jdbcTemplate.execute("ALTER TABLE " + tableName + " ADD COLUMN " + column.getName() + " " + columnDefinition(column));
		updateColumnComment(tableName, column);
	}

	/**
	 * 修改字段：列名不同时先改名，再改类型、默认值和是否可空
	 */
	public void updateColumn(String tableName, String oldColumnName, ColumnModel column) {
		// The comparison ignores case, so changing only the letter case of a name issues no
		// rename; renaming first lets the following ALTER statements use the new name.
		if (!oldColumnName.equalsIgnoreCase(column.getName())) {
			jdbcTemplate.execute("ALTER TABLE " + tableName + " ALTER COLUMN " + oldColumnName + " RENAME TO " + column.getName());
		}
		String alter = "ALTER TABLE " + tableName + " ALTER COLUMN " + column.getName();
		jdbcTemplate.execute(alter + " SET DATA TYPE " + dataType(column));
		String defaultValue = defaultValue(column);
		// When the model has no default, any existing default is dropped, so the column ends up
		// with exactly the model's default.
		jdbcTemplate.execute(alter + (defaultValue == null ? " DROP DEFAULT" : " SET DEFAULT " + defaultValue));
		// Key columns are skipped here because columnDefinition always makes them NOT NULL.
		if (!column.getIsPk()) {
			jdbcTemplate.execute(alter + (column.getIsNull() ? " SET NULL" : " SET NOT NULL"));
		}
		updateColumnComment(tableName, column);
	}

	/**
	 * 添加外键：table.column 指向 mainTable.mainColumn
	 */
	public void addForeignKey(String name, String mainTable, String table, String mainColumn, String column,
			CascadeActionEnum onDelete, CascadeActionEnum onUpdate) {
		// onDelete and onUpdate must not be null because getSql() is called on both; CASCADE and
		// NONE produce CASCADE and NO ACTION.
		jdbcTemplate.execute("ALTER TABLE " + table + " ADD CONSTRAINT " + name + " FOREIGN KEY (" + column + ") REFERENCES "
				+ mainTable + " (" + mainColumn + ") ON DELETE " + onDelete.getSql() + " ON UPDATE " + onUpdate.getSql());
	}

	public void dropColumn(String tableName, String columnName) {
		jdbcTemplate.execute("ALTER TABLE " + tableName + " DROP COLUMN " + columnName);
	}

	private void updateColumnComment(String tableName, ColumnModel column) {
		jdbcTemplate.execute("COMMENT ON COLUMN " + tableName + "." + column.getName() + " IS " + literal(column.getComment()));
	}

	private String columnDefinition(ColumnModel column) {
		String defaultValue = defaultValue(column);
		// Key columns get NOT NULL even when isNull is true. Example: type "varchar", charLen 0,
		// default "a'b" and isNull false give VARCHAR(255) DEFAULT 'a''b' NOT NULL.
		return dataType(column) + (defaultValue != null ? " DEFAULT " + defaultValue : "")
				+ (column.getIsNull() && !column.getIsPk() ? "" : " NOT NULL");
	}

	/**
	 * 字段类型：varchar、int、number、date、dateTime、clob、blob，其它按varchar
	 */
	private String dataType(ColumnModel column) {
		// Matching is exact and case-sensitive on the model's type string; null, unknown or
		// differently cased types fall through to VARCHAR.
		String type = StringUtils.defaultString(column.getColumnType());
		switch (type) {
		case "int":
			return "INT";
		case "number":
			int scale = Math.max(0, column.getDecimalLen());
			// Precision is the integer digits plus the scale, using 18 integer digits when intLen
			// is not positive, and a negative decimalLen counts as 0. Example: intLen 10 and
			// decimalLen 2 give NUMERIC(12,2); intLen 0 and decimalLen 0 give NUMERIC(18,0).
			int precision = column.getIntLen() > 0 ? column.getIntLen() + scale : 18 + scale;
			return "NUMERIC(" + precision + "," + scale + ")";
		case "date":
			return "DATE";
		case "dateTime":
			return "TIMESTAMP";
		case "clob":
			return "CLOB";
		case "blob":
			return "BLOB";
		default:
			// A charLen of 0 or less gives length 255.
			return "VARCHAR(" + (column.getCharLen() > 0 ? column.getCharLen() : 255) + ")";
		}
	}

	private String defaultValue(ColumnModel column) {
		// defaultTime takes priority over defaultValue: type "date" gets CURRENT_DATE and any
		// other type gets CURRENT_TIMESTAMP.
		if (column.getDefaultTime()) {
			return "date".equals(column.getColumnType()) ? "CURRENT_DATE" : "CURRENT_TIMESTAMP";
		}
		// Both null and "" produce no DEFAULT clause.
		return StringUtils.isEmpty(column.getDefaultValue()) ? null : literal(column.getDefaultValue());
	}

	private String literal(String value) {
		// Wraps the value in single quotes and doubles any embedded quotes, so it's becomes
		// 'it''s'; null yields the keyword NULL without quotes.
		return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
	}
}
