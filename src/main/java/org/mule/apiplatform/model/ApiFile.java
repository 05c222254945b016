/*
 * One file of an API version: a server-assigned id, a name, and text data, which export writes
 * under that name.
 */
package org.mule.apiplatform.model;

public class ApiFile {

	private String id;
	private String name;
	private String data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
