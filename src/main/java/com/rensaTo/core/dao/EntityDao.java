/*
 * Generic persistence for BaseEntity classes. Single-row insert, update, select and delete are
 * built as SQL by reflection: the table comes from @Table, the columns from the non-static,
 * non-transient fields up the class chain, and the key from @Id. Named queries go through MyBatis
 * with the statement id "<class full name>.<statement>". save chooses insert or update from the
 * id. The paged methods load the whole result, slice it in memory and record the total on
 * PageRequestInfo.
 */
package com.rensaTo.core.dao;

import com.rensaTo.core.utils.IdGenerator;

import java.beans.Introspector;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * 实体的通用存取：按@Table/@Id/@Transient存取单表记录，命名语句在以实体类全名为namespace的MyBatis映射中
 */
@Repository("entityDao")
public class EntityDao {
	@Autowired
	private SqlSessionTemplate sqlSession;

	/**
	 * Created in setDataSource at injection time and used for all reflection-built SQL, while
	 * sqlSession serves the named statements.
	 */
	private JdbcTemplate jdbcTemplate;

	@Autowired
	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/**
	 * 主键为空时新增（生成主键并回写），否则只更新实体中不为null的字段
	 */
	public void save(BaseEntity entity) {
		save(entity, false, false);
	}

	/**
	 * @param generateId 是否总是生成新主键后新增
	 * @param checkExist 是否按主键判断记录是否存在，不存在时以原主键新增（导入）
	 */
	public void save(BaseEntity entity, boolean generateId, boolean checkExist) {
		// A blank id (null, "" or spaces) gets a fresh 32-character key written back before the
		// insert, even when checkExist is set.
		if (generateId || StringUtils.isBlank(entity.getId())) {
			entity.setId(IdGenerator.nextId());
			insert(entity);
		} else if (checkExist && selectById(entity.getClass(), entity.getId()) == null) {
			insert(entity);
		} else {
			update(entity);
		}
	}

	private void insert(BaseEntity entity) {
		List<String> columns = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		for (Field field : columnFields(entity.getClass())) {
			Object value = readField(field, entity);
			// Null fields are left out so that column defaults apply. columns and values grow
			// together, so each ? lines up with its value: id "x", name "n" and url null give
			// INSERT INTO PF_FUNC_POINT (id,name) VALUES (?,?).
			if (value != null) {
				// Field names are used directly as column names.
				columns.add(field.getName());
				values.add(value);
			}
		}
		String sql = "INSERT INTO " + tableName(entity.getClass()) + " (" + StringUtils.join(columns, ",")
				+ ") VALUES (" + StringUtils.repeat("?", ",", columns.size()) + ")";
		jdbcTemplate.update(sql, values.toArray());
	}

	private void update(BaseEntity entity) {
		String idColumn = idColumn(entity.getClass());
		List<String> sets = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		for (Field field : columnFields(entity.getClass())) {
			Object value = readField(field, entity);
			// Null fields and the key column are skipped, so update can only overwrite a column
			// and never set it to null.
			if (value != null && !field.getName().equals(idColumn)) {
				sets.add(field.getName() + "=?");
				values.add(value);
			}
		}
		// When nothing needs setting, no statement runs and the row's existence is not checked.
		if (sets.isEmpty()) {
			return;
		}
		// The key value goes last to match the trailing WHERE placeholder; the value comes from
		// getId(), while the column name comes from idColumn.
		values.add(entity.getId());
		jdbcTemplate.update("UPDATE " + tableName(entity.getClass()) + " SET " + StringUtils.join(sets, ",")
				+ " WHERE " + idColumn + "=?", values.toArray());
	}

	public <T> T selectById(Class<T> clazz, String id) {
		// BeanPropertyRowMapper fills the properties whose names match the result columns; the
		// first row is returned, or null when no row matches.
		List<T> list = jdbcTemplate.query("SELECT * FROM " + tableName(clazz) + " WHERE " + idColumn(clazz) + "=?",
				new BeanPropertyRowMapper<T>(clazz), id);
		return list.isEmpty() ? null : list.get(0);
	}

	public int deleteById(Class<?> clazz, String id) {
		// Returns the number of rows removed, which is 0 when the id is absent.
		return jdbcTemplate.update("DELETE FROM " + tableName(clazz) + " WHERE " + idColumn(clazz) + "=?", id);
	}

	public <T> List<T> select(Class<T> clazz, Object param, String statement) {
		return sqlSession.selectList(statementId(clazz, statement), param);
	}

	public <T> T selectOne(Class<T> clazz, Object param, String statement) {
		return sqlSession.selectOne(statementId(clazz, statement), param);
	}

	public int selectForInt(Class<?> clazz, Object param, String statement) {
		// A null result counts as 0; the statement must return a numeric value, otherwise the
		// assignment to Number fails with ClassCastException.
		Number count = sqlSession.selectOne(statementId(clazz, statement), param);
		return count == null ? 0 : count.intValue();
	}

	public long selectForLong(Class<?> clazz, Object param, String statement) {
		Number count = sqlSession.selectOne(statementId(clazz, statement), param);
		return count == null ? 0 : count.longValue();
	}

	public List<Map<String, Object>> selectListMap(Class<?> clazz, Object param, String statement) {
		return sqlSession.selectList(statementId(clazz, statement), param);
	}

	public int delete(Class<?> clazz, Object param, String statement) {
		return sqlSession.delete(statementId(clazz, statement), param);
	}

	public int updateByStatment(Class<?> clazz, Object param, String statement) {
		return sqlSession.update(statementId(clazz, statement), param);
	}

	/**
	 * 分页查询，总行数写入pageRequestInfo
	 */
	public <T> List<T> selectByPage(Class<T> clazz, Object param, String statement, PageRequestInfo pageRequestInfo) {
		return page(statementId(clazz, statement), param, pageRequestInfo.getOffset(), pageRequestInfo.getRows(), pageRequestInfo);
	}

	public <T> List<T> selectByPage(Class<T> clazz, Object param, String statement, int offset, int limit,
			PageRequestInfo pageRequestInfo) {
		return page(statementId(clazz, statement), param, offset, limit, pageRequestInfo);
	}

	public List<Map<String, Object>> selectMapByPage(Class<?> clazz, Object param, String statement,
			PageRequestInfo pageRequestInfo) {
		return page(statementId(clazz, statement), param, pageRequestInfo.getOffset(), pageRequestInfo.getRows(), pageRequestInfo);
	}

	public List<Map<String, Object>> selectMapByPage(Class<?> clazz, Object param, String statement, int offset,
			int limit, PageRequestInfo pageRequestInfo) {
		return page(statementId(clazz, statement), param, offset, limit, pageRequestInfo);
	}

	/**
	 * Runs the statement without a limit, so every matching row is fetched and the total is the
	 * full row count. The offset is clamped into 0..size, and a negative limit yields nothing.
	 * Example: 45 rows with offset 40 and limit 20 give from 40 and to min(60,45)=45, so five rows
	 * are returned with total 45. The slice is copied into a new list, so it does not depend on
	 * the full result.
	 */
	private <E> List<E> page(String statement, Object param, int offset, int limit, PageRequestInfo pageRequestInfo) {
		List<E> all = sqlSession.selectList(statement, param);
		if (pageRequestInfo != null) {
			pageRequestInfo.setTotal((long) all.size());
		}
		int from = Math.max(0, Math.min(offset, all.size()));
		return new ArrayList<E>(all.subList(from, Math.min(from + Math.max(0, limit), all.size())));
	}

	private String statementId(Class<?> clazz, String statement) {
		// For example, OptBtnEntity with "selectByFuncPointId" becomes
		// com.rensaTo.platform.model.OptBtnEntity.selectByFuncPointId, which must exist as a
		// namespace and id in the MyBatis mappings.
		return clazz.getName() + "." + statement;
	}

	private String tableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		// A missing annotation or a blank name fails with IllegalArgumentException before any SQL
		// is sent.
		if (table == null || StringUtils.isBlank(table.name())) {
			throw new IllegalArgumentException(clazz.getName() + " has no @Table name");
		}
		return table.name();
	}

	private String idColumn(Class<?> clazz) {
		// The key is looked up in this order: first an @Id field anywhere in the class chain, then
		// a public getter with @Id, else the column "id". For a getter, getCode gives code, while
		// getURL stays URL under Introspector.decapitalize.
		for (Field field : columnFields(clazz)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field.getName();
			}
		}
		for (Method method : clazz.getMethods()) {
			if (method.isAnnotationPresent(Id.class) && method.getName().startsWith("get")) {
				return Introspector.decapitalize(method.getName().substring(3));
			}
		}
		return "id";
	}

	private List<Field> columnFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// Walks from the class up to, but not including, Object, so subclass fields come before
		// inherited ones; static fields, fields with the transient modifier and @Transient fields
		// are not treated as columns.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isAnnotationPresent(Transient.class)) {
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private Object readField(Field field, Object entity) {
		try {
			// setAccessible lets private fields be read; an IllegalAccessException is rethrown as
			// an unchecked IllegalStateException.
			field.setAccessible(true);
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
