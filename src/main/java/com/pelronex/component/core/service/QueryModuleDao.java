/*
 * Spring repository bean fixing the generic Hibernate query DAO to IEntity; QueryModuleService
 * injects it to run all of its queries.
 */
package com.pelronex.component.core.service;

import com.pelronex.component.core.dao.hibernate.genericdao.entity.IEntity;
import com.pelronex.component.core.dao.hibernate.genericdao.impl.HibernateBaseQueryDAOImpl;

import org.springframework.stereotype.Repository;

@Repository
public class QueryModuleDao extends HibernateBaseQueryDAOImpl<IEntity> {
}
