/*
 * Body for creating an API; it carries only the name.
 */
package org.mule.apiplatform.model;

public class CreateApiRequest {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
