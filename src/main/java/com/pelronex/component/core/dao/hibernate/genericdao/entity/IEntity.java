package com.pelronex.component.core.dao.hibernate.genericdao.entity;

import java.io.Serializable;

/**
 * 实体对象标记接口
 * 
 *
 */
public interface IEntity extends Serializable {
	
	

}
