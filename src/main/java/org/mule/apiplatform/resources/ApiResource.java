package org.mule.apiplatform.resources;

import org.mule.apiplatform.core.RequestEnvironment;
import org.mule.apiplatform.model.Api;

/**
 * A resource representation of an API in the API Platform. This class allows
 * basic CRUD operations on api objects parented by an organization. The
 * versions of the API are reached through a sub-resource.
 * 
 */
public class ApiResource {

	private RequestEnvironment requestEnvironment;

	public ApiResource(RequestEnvironment requestEnvironment) {
		this.requestEnvironment = requestEnvironment;
	}

	/**
	 * Retrieves the referenced API on the server
	 * 
	 * @return Api - object returned from the server - note changes to
	 *         object must be saved with update
	 */
	public Api get() {
		return requestEnvironment.get(Api.class);
	}

	/**
	 * Updates an api with the new values provided
	 * 
	 * @param api
	 *            - Api object to replace existing representation in the server
	 * @return
	 */
	public Api update(Api api) {
		// Uses POST, not PUT as version and file updates do, so both 200 and 201 count as success.
		return requestEnvironment.post(Api.class, api);
	}

	/**
	 * Delete the referenced API resource
	 */
	public void delete() {
		// Succeeds only on HTTP 204.
		requestEnvironment.delete();
	}

	public ApiVersionsResource versionsResource() {
		// Shares this API's environment, so "/versions" is appended to ".../apis/{apiId}".
		return new ApiVersionsResource(requestEnvironment);
	}

}
