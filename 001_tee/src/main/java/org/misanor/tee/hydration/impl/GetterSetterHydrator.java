/*
 * Hydrator built on the property introspection of Apache Commons BeanUtils. Strong hydration sets
 * an attribute only when its property has both a getter and a setter, converting the value to the
 * property type first; attributes with no such property are skipped silently. Dehydration lists
 * every property, drops the getClass-backed "class" property, and appends each as "name":value to
 * the shared builder sb.
 */
package org.misanor.tee.hydration.impl;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.PropertyUtilsBean;

public class GetterSetterHydrator extends AbstractHydrator {
	private static final String CLASS_CLASS_NAME = "class";

	private static final String GET_CLASS_NAME = "getClass";

	/**
	 * A single introspection helper per hydrator, shared by hydration and dehydration.
	 */
	private PropertyUtilsBean propertyUtilsBean = BeanUtilsBean.getInstance().getPropertyUtils();

	@Override
	protected void stronglyHydrateAttribute(Class<?> clazz, Object obj, ClassAttribute classAttribute) {
		try {
			String key = classAttribute.getKey();
			Object value = classAttribute.getValue();
			PropertyDescriptor propertyDescriptor = propertyUtilsBean.getPropertyDescriptor(obj, key);
			// A null descriptor (no such property), or a property lacking either its getter or its
			// setter, means the attribute is ignored rather than treated as an error.
			if (isSetterAndGetterDefinedForProperty(propertyDescriptor)) {
				Object stronglyHydratedValue = stronglyHydrateObject(propertyDescriptor.getPropertyType(), value);
				propertyUtilsBean.setProperty(obj, key, stronglyHydratedValue);
			}
		} catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
			throw new HydrationException("While strongly hydrating an attribute, failed to set value of attribute: "
					+ classAttribute.getKey() + " to " + classAttribute.getValue() + " for class " + clazz, e);
		}
	}

	@Override
	protected void dehydrateAttributes(Class<?> clazz, Object obj) {
		PropertyDescriptor[] propertyDescriptors = propertyUtilsBean.getPropertyDescriptors(obj);
		for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
			if(!isClassClass(propertyDescriptor)) {
				// A comma comes before every kept property, so a preceding entry must already be
				// in sb for the result to be well formed.
				sb.append(",");
				dehydrateAttribute(clazz, propertyDescriptor, obj);
			}
		}
	}

	/**
	 * Matches only the property beans derive from Object.getClass: named "class", read by
	 * getClass, with no setter. A user property named class that has a setter is kept.
	 */
	private boolean isClassClass(PropertyDescriptor propertyDescriptor) {
		return CLASS_CLASS_NAME.equals(propertyDescriptor.getName())
				&& null != propertyDescriptor.getReadMethod()
				&& GET_CLASS_NAME.equals(propertyDescriptor.getReadMethod().getName())
				&& null == propertyDescriptor.getWriteMethod();
	}

	private void dehydrateAttribute(Class<?> clazz, PropertyDescriptor propertyDescriptor, Object containingObj) {
		Object fieldObject = null;
		try {
			// Values are read only for read/write properties, or for any property when the class
			// is a Throwable or StackTraceElement. Otherwise the name is still written, with a
			// null value.
			if (isSetterAndGetterDefinedForProperty(propertyDescriptor) || isThrowable(clazz)) {
				fieldObject = propertyDescriptor.getReadMethod().invoke(containingObj);
			}
		} catch (IllegalAccessException | InvocationTargetException e) {
			throw new DehydrationException("Failed to retrieve field value " + propertyDescriptor.getName() + " of class "
					+ clazz.getCanonicalName());
		}
		sb.append("\"");
		sb.append(propertyDescriptor.getName());
		sb.append("\"");
		sb.append(":");
		dehydrateObject(fieldObject);
	}

	private boolean isSetterAndGetterDefinedForProperty(PropertyDescriptor propertyDescriptor) {
		return null != propertyDescriptor && null != propertyDescriptor.getReadMethod()
				&& null != propertyDescriptor.getWriteMethod();
	}

	private boolean isThrowable(Class<?> clazz) {
		// Matches StackTraceElement exactly, and Throwable together with every subclass of it.
		return StackTraceElement.class.equals(clazz) || Throwable.class.isAssignableFrom(clazz);
	}
}
