/*
 * Entry point for turning objects into strings and back. Every call builds a new hydrator, chosen
 * by the injected hydrationPolicy property, and gives it the class loader most recently set
 * through setTopClassLoader. Because each call gets a fresh hydrator, no builder state carries
 * over between calls.
 */
package org.misanor.tee.hydration.impl;

import javax.enterprise.context.Dependent;
import javax.inject.Inject;

import org.misanor.tee.cdiconfig.Property;
import org.misanor.tee.hydration.interfaces.IHydrationService;
import org.misanor.tee.hydration.interfaces.IHydrator;

@Dependent
public class HydrationService implements IHydrationService {
	/**
	 * Null until setTopClassLoader is called; each hydrator receives whatever value is current
	 * when it is created.
	 */
	private ClassLoader topClassLoader;

	@Inject
	@Property
	private String hydrationPolicy;

	@Override
	public Object hydrate(String serialized) {
		return createStackHydrator().hydrate(serialized);
	}

	@Override
	public String dehydrate(Object obj) {
		return createStackHydrator().dehydrate(obj);
	}

	@Override
	public void setTopClassLoader(ClassLoader classLoader) {
		topClassLoader = classLoader;
	}

	private IHydrator createStackHydrator() {
		if (IHydrationService.HydrationPolicy.ATTRIBUTE.toString().equals(hydrationPolicy)) {
			return setTopClassLoader(new AttributeHydrator());
		}
		if (IHydrationService.HydrationPolicy.GETTER_SETTER.toString().equals(hydrationPolicy)) {
			return setTopClassLoader(new GetterSetterHydrator());
		}
		// The policy must equal an enum constant's toString exactly, so a null or unrecognised
		// value fails on every hydrate or dehydrate call rather than at injection.
		throw new HydrationException("Unexpected hydration policy " + hydrationPolicy);
	}

	private IHydrator setTopClassLoader(IHydrator hydrator) {
		hydrator.setTopClassLoader(topClassLoader);
		return hydrator;
	}
}
