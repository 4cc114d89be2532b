package com.rensaTo;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.test.web.servlet.MockMvc;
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
}
