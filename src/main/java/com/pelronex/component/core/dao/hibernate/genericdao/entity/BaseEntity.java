package com.pelronex.component.core.dao.hibernate.genericdao.entity;

/**
 * 实体基类
 * 
 *
 */
public abstract class BaseEntity implements IEntity {

}
