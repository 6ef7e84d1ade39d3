/*
 * Creates a qualified Produced per injection point, logging the requesting bean and member, and
 * logs the id of each one disposed.
 */
package org.misanor.tee.test.produces;

import java.util.logging.Logger;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Disposes;
import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.inject.Inject;

@Dependent
public class ProducerDisposerOfProduced {

	@Inject
	private Logger logger;

	@Produces
	@ProducedByProduces
	public Produced producedFactory(final InjectionPoint ip) {
		logger.info("Producing Produced " + ip.getBean().getBeanClass().getCanonicalName() + "."
				+ ip.getMember().getName());
		return new Produced();
	}

	/**
	 * Called by the container when a produced instance is destroyed; matched by the same
	 * qualifier.
	 */
	public void producedDisposer(@Disposes @ProducedByProduces final Produced produced) {
		logger.info("Disposing Produced " + produced.getProducedId());
	}
}
