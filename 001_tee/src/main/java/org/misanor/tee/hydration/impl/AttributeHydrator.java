/*
 * Hydrator that works on an object's declared instance fields directly through reflection and
 * ignores accessors. Strong hydration converts each parsed attribute to the type of the field with
 * the same name and stores it. Dehydration walks every non-static field of the class and its
 * superclasses and appends each one as "name":value to the shared builder sb.
 */
package org.misanor.tee.hydration.impl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class AttributeHydrator extends AbstractHydrator {

	@Override
	protected void stronglyHydrateAttribute(Class<?> clazz, Object obj, ClassAttribute classAttribute) {
		try {
			String key = classAttribute.getKey();
			Field field = getDeclaredField(clazz, key);
			if (Modifier.isStatic(field.getModifiers())) {
				return; // a static field is no part of the object
			}
			field.setAccessible(true);
			Class<?> type = field.getType();
			Object value = classAttribute.getValue();
			// The value is converted to the field's declared type first, so field.set receives a
			// compatible object.
			Object stronglyHydratedValue = stronglyHydrateObject(type, value);
			field.set(obj, stronglyHydratedValue);
		} catch (IllegalAccessException e) {
			throw new HydrationException("While strongly hydrating an attribute, failed to set value of attribute: "
					+ classAttribute.getKey() + " to " + classAttribute.getValue() + " for class " + clazz);
		}
	}

	@Override
	protected void dehydrateAttributes(Class<?> clazz, Object obj) {
		List<Field> fields = getDeclaredFields(clazz);
		for (Field field : fields) {
			// A comma is written before every field, so the output is well formed only if an entry
			// has already been written before the first attribute.
			sb.append(",");
			dehydrateAttribute(clazz, field, obj);
		}
	}

	private void dehydrateAttribute(Class<?> clazz, Field field, Object containingObj) {
		Object fieldObject = null;
		try {
			field.setAccessible(true); // otherwise, getting illegal access
										// exception
			fieldObject = field.get(containingObj);
		} catch (IllegalAccessException e) {
			throw new DehydrationException(
					"Failed to retrieve field value " + field.getName() + " of class " + clazz.getCanonicalName());
		}
		sb.append("\"");
		sb.append(field.getName());
		sb.append("\"");
		sb.append(":");
		dehydrateObject(fieldObject);
	}

	private List<Field> getDeclaredFields(Class<?> clazz) {
		return getDeclaredFields(clazz, new ArrayList<Field>());
	}

	/**
	 * One list is filled while climbing the class hierarchy, so subclass fields come first; for B
	 * extends A, B's fields precede A's.
	 */
	private List<Field> getDeclaredFields(Class<?> clazz, ArrayList<Field> fields) {
		Field[] fieldArray = clazz.getDeclaredFields();
		if (null != fieldArray) {
			for (Field field : fieldArray) {
				if (!Modifier.isStatic(field.getModifiers())) {
					fields.add(field);
				}
			}
		}
		Class<?> superClass = clazz.getSuperclass();
		// Recursion stops once the superclass is Object itself, so Object's own fields are never
		// collected.
		if (superClass.isAssignableFrom(Object.class)) {
			return fields;
		} else {
			return getDeclaredFields(superClass, fields);
		}
	}
}
