package com.pelronex.component.core.dao.hibernate.genericdao.entity;

import java.io.Serializable;

/**
 * 主键实体对象接口
 * 
 *
 * @param <T>
 */
public interface IKeyEntity<T extends Serializable> extends IEntity {
	
	/**
	 * 获取主键值
	 * 
	 * @return
	 */
	T getId();

	/**
	 * 设置主键值
	 * 
	 * @param id
	 */
	void setId(T id);

}
