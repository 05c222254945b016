package org.mule.apiplatform.resources;

import org.mule.apiplatform.core.RequestEnvironment;
import org.mule.apiplatform.model.Api;
import org.mule.apiplatform.model.Version;

/**
 * Resource which abstracts a single version of an api.
 * The files and policies are sub resources of the API version.
 * 
 */
public class ApiVersionResource {

	private RequestEnvironment requestEnvironment;

	public ApiVersionResource(RequestEnvironment requestEnvironment) {
		this.requestEnvironment = requestEnvironment;
	}

	public FilesResource filesResource() {
		// Paths are appended to this version's URL, e.g. ".../versions/{versionId}/files".
		return new FilesResource(requestEnvironment);
	}
	
	public PoliciesResource policiesResource() {
		return new PoliciesResource(requestEnvironment);
	}
	
	/**
	 * Creates a new version for an existing API 
	 * 
	 * @param api
	 * @param apiVersionName - Name of the created version
	 * @return
	 */
	public Version create(Api api, String apiVersionName) {
		// Posts to this version's own URL, not to the versions collection. Only the id of api is
		// read.
		Version version = new Version();
		version.setApiId(api.getId());
		version.setName(apiVersionName);
		return requestEnvironment.post(Version.class, version);
	}
	
	/**
	 * Updates a version with the properties of the version object
	 * @param version
	 * @return
	 */
	public Version update(Version version) {
		// PUT accepts only 200 as success.
		return requestEnvironment.put(Version.class, version);
	}
	
	/**
	 * Returns a version object
	 * @return
	 */
	public Version get() {
		return requestEnvironment.get(Version.class);
	}
	
	/**
	 * Deletes the referenced version
	 */
	public void delete() {
		// Succeeds only on HTTP 204.
		requestEnvironment.delete();
	}

	
}
