/*
 * Returns an entity's mapped property names from Hibernate class metadata, with the identifier
 * property first and the others after it in metadata order.
 */
package com.pelronex.component.core.dao.hibernate.genericdao.util;

import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;

/**
 * Hibernate相关工具类
 * 
 *
 */
public class HibernateUtils {
	
	/**
	 * 获取实体中字段属性
	 * 
	 * @param sessionFactory
	 * @param clazz
	 * @return
	 */
	public static String[] getEntityAttributes(SessionFactory sessionFactory,
			Class<?> clazz) {
		
		ClassMetadata classMetadata = sessionFactory.getClassMetadata(clazz);

		//得到实体主键
		String identifierPropertyName = classMetadata
				.getIdentifierPropertyName();
	   //获取实体字段数组
		String[] propertyNames = classMetadata.getPropertyNames();

		// The extra slot holds the identifier: metadata with id "id" and properties [a, b] yields
		// [id, a, b].
		String[] entityColumns = new String[propertyNames.length + 1];
		//将主键设置到字段第一位
		entityColumns[0] = identifierPropertyName;

		System.arraycopy(propertyNames, 0, entityColumns, 1,
				propertyNames.length);

		return entityColumns;
	}

}
