/*
 * Navigates from an API's request context to its versions: /versions is appended to list or create
 * versions, and /versions/{id} addresses one version through ApiVersionResource.
 */
package org.mule.apiplatform.resources;

import com.sun.jersey.api.client.GenericType;

import java.util.List;

import org.mule.apiplatform.core.RequestEnvironment;
import org.mule.apiplatform.model.Version;

public class ApiVersionsResource {

	private String VERSIONS_PATH = "/versions";

	private RequestEnvironment requestEnvironment;

	public ApiVersionsResource(RequestEnvironment requestEnvironment) {
		this.requestEnvironment = requestEnvironment;
	}

	public ApiVersionResource apiVersionResource(String versionId) {
		return new ApiVersionResource(
				requestEnvironment.changeRequestPath(VERSIONS_PATH + "/"
						+ versionId));
	}

	/**
	 * The anonymous GenericType subclass keeps the List<Version> element type, so the JSON array
	 * maps to Version objects.
	 */
	public List<Version> get() {
		return requestEnvironment.changeRequestPath(
				VERSIONS_PATH).get(new GenericType<List<Version>>() {
		});
	}

	public Version create(String versionName) {
		Version version = new Version();
		version.setName(versionName);
		return requestEnvironment.changeRequestPath(VERSIONS_PATH).post(
				Version.class, version);

	}

}
