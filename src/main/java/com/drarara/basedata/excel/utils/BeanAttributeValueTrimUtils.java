/*
 * Trims leading and trailing whitespace from every writable String field of an object by
 * reflection; the import listener applies it to each row before validation.
 */
package com.drarara.basedata.excel.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 对象字符串属性去首尾空格
 */
public class BeanAttributeValueTrimUtils {

	/**
	 * 去掉对象（含父类）全部字符串属性值的首尾空格
	 */
	public static void beanAttributeValueTrim(Object bean) {
		if (bean == null) {
			return;
		}
		// Walks up the superclasses so inherited fields such as ExcelTemplate.errorMsg are trimmed
		// too; null values are left as null.
		for (Class<?> clazz = bean.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				// Skips fields that are not String, and static and final fields, so only instance
				// values are changed.
				if (field.getType() != String.class || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
					continue;
				}
				try {
					field.setAccessible(true);
					String value = (String) field.get(bean);
					if (value != null) {
						field.set(bean, value.trim());
					}
				} catch (IllegalAccessException e) {
					// An access failure becomes an unchecked exception.
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
