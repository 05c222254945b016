/*
 * Name and message of an error answer's JSON body, as the stub's failures build it.
 */
package org.mule.apiplatform.core;

public class ErrorMessage {

	private String name;
	private String message;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
