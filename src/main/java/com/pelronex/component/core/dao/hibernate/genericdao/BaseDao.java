package com.pelronex.component.core.dao.hibernate.genericdao;

/**
 * 基础DAO
 * 
 *
 */
public interface BaseDao {

}
