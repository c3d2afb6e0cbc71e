/*
 * Logs a map as one debug message, each key=value pair in parentheses on its own CRLF line, all
 * enclosed in braces.
 */
package com.pelronex.component.core.dao.hibernate.genericdao.util;

import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;

/**
 * 调试相关工具类
 * 
 *
 */
public class DebugUtils {
	
	/**
	 * 按照一定格式输出Map
	 * 
	 * @param logger
	 * @param map
	 */
	public static void debugMap(Logger logger, Map map) {
		
		// Building the string is skipped when debug is off; an empty map still logs the bare
		// braces.
		if (logger.isDebugEnabled()) {
			Iterator iterator = map.keySet().iterator();
			StringBuilder sb = new StringBuilder();
			sb.append("\r\n{");

			Object key;
			while (iterator.hasNext()) {
				key = iterator.next();

				sb.append("\r\n(").append(key).append("=")
						.append(map.get(key)).append(")");
			}
			sb.append("\r\n}");
			logger.debug(sb.toString());
		}
		
	}

}
