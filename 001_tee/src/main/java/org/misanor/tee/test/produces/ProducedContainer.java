/*
 * Receives a qualified Produced from the producer and lets callers set its id.
 */
package org.misanor.tee.test.produces;

import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;

@Dependent
public class ProducedContainer {

	@Inject
	private Logger logger;

	@Inject
	@ProducedByProduces
	private Produced produced;

	/**
	 * Runs after injection; the logged id is 0, since the producer returns a new Produced.
	 */
	@PostConstruct
	private void init() {
		logger.info("ProducedContainer.init " + produced.getProducedId());
	}

	public void populateProduced(int producedId) {
		logger.info("ProducedContainer.populateProduced " + producedId);
		produced.setProducedId(producedId);
	}
}
