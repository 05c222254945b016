/*
 * One version of an API: the server assigns its id and sets apiId to the owning API on creation
 * and on update.
 */
package org.mule.apiplatform.model;

public class Version {

	private String id;
	private String apiId;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApiId() {
		return apiId;
	}

	public void setApiId(String apiId) {
		this.apiId = apiId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
