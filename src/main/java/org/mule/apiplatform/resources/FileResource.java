/*
 * Gets, replaces or deletes one version file at the …/files/{id} context built by
 * FilesResource.fileResource; unexpected statuses raise ApiPlatformException.
 */
package org.mule.apiplatform.resources;

import org.mule.apiplatform.core.RequestEnvironment;
import org.mule.apiplatform.model.ApiFile;

/**
 * Resource which represents a single file object of an API version.
 */
public class FileResource {

	private RequestEnvironment requestEnvironment;

	public FileResource(RequestEnvironment requestEnvironment) {
		this.requestEnvironment = requestEnvironment;
	}

	public ApiFile get() {
		return requestEnvironment.get(ApiFile.class);
	}

	/**
	 * PUT counts only a 200 response as success.
	 */
	public ApiFile update(ApiFile apiFile) {
		return requestEnvironment.put(ApiFile.class, apiFile);
	}

	public void delete() {
		requestEnvironment.delete();
	}
	
	
}
