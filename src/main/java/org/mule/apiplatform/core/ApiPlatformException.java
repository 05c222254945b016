/*
 * Unchecked error thrown by RequestEnvironment when a response has an unexpected status, carrying
 * the server's error name and message.
 */
package org.mule.apiplatform.core;

public class ApiPlatformException extends RuntimeException {

	private static final long serialVersionUID = 2727198942093214677L;

	/**
	 * Holds the HTTP status of the failed response, for example 404.
	 */
	private int requestCode;
	private String name;
	
	public ApiPlatformException(String name, String message, int requestCode) {
		super(message);
		setRequestCode(requestCode);
		setName(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}
}
