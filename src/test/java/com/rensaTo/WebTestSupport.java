/*
 * Base for the web tests. Each test gets a fresh MockMvc over the loaded Spring web context and a
 * JdbcTemplate on its DataSource, plus helpers that call routes with GET parameters and read IDs
 * and column lists straight from the database.
 */
package com.rensaTo;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import javax.sql.DataSource;

/**
 * The real web configuration on an in-memory H2 database.
 */
@SpringJUnitWebConfig(locations = "classpath:spring/spring-context.xml")
public abstract class WebTestSupport {
	@Autowired
	protected WebApplicationContext context;
	protected MockMvc mvc;
	protected JdbcTemplate jdbc;

	@BeforeEach
	void setUpMvc(@Autowired DataSource dataSource) {
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
		jdbc = new JdbcTemplate(dataSource);
	}

	/** Calls a route with name=value pairs. */
	protected ResultActions call(String route, String... params) throws Exception {
		MockHttpServletRequestBuilder request = MockMvcRequestBuilders.get(route);
		// Params alternate name and value; an odd count makes params[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request);
	}

	protected String id(String table, String where) {
		// The where text is pasted into the SQL, and queryForObject wants exactly one row; none or
		// several throw.
		return jdbc.queryForObject("SELECT ID FROM " + table + " WHERE " + where, String.class);
	}

	protected List<String> columns(String table) {
		// Answers an empty list for a table that does not exist, which the tests use to check a
		// drop. Table names must be given upper-case, as H2 stores unquoted names.
		return jdbc.queryForList("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME=? ORDER BY ORDINAL_POSITION",
				String.class, table);
	}
}
