/*
 * Simple bean whose id stays 0 until populateProduced sets it.
 */
package org.misanor.tee.test.produces;

public class Produced {
	private int producedId;

	public int getProducedId() {
		return producedId;
	}

	public void setProducedId(int producedId) {
		this.producedId = producedId;
	}
}
