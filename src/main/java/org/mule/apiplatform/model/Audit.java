/*
 * Pairs the creation and update records of a model object; both stay null until set.
 */
package org.mule.apiplatform.model;

public class Audit {

	private Created created;
	private Updated updated;

	public Created getCreated() {
		return created;
	}

	public void setCreated(Created created) {
		this.created = created;
	}

	public Updated getUpdated() {
		return updated;
	}

	public void setUpdated(Updated updated) {
		this.updated = updated;
	}

}
