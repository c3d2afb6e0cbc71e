/*
 * Gives subclasses a JdbcTemplate built from the DataSource that Spring autowires through
 * setDataSource; setJdbcTemplate can replace it, and whichever setter runs last decides the
 * template used.
 */
package com.pelronex.component.core.dao.jdbc;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 基于注入的DataSource提供JdbcTemplate
 */
public class CommJdbcBaseDAO {
	
	private JdbcTemplate jdbcTemplate;

	@Autowired
	public void setDataSource(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

}
