package org.mule.apiplatform.resources;

import com.sun.jersey.api.client.GenericType;

import java.io.File;
import java.util.List;

import org.mule.apiplatform.core.RequestEnvironment;
import org.mule.apiplatform.model.ApiFile;

/**
 * Resource which represents an API version's files.
 * 
 */
public class FilesResource {

	private RequestEnvironment requestEnvironment;

	private static String FILES_URL = "/files";
	private static String EXPORT_URL = "/export";

	public FilesResource(RequestEnvironment requestEnvironment) {
		this.requestEnvironment = requestEnvironment;
	}

	public FileResource fileResource(String fileId) {
		// Gives ".../versions/{versionId}/files/{fileId}". The id is appended raw.
		return new FileResource(requestEnvironment.changeRequestPath(FILES_URL
				+ "/" + fileId));
	}

	/**
	 * Creates a file in the files of the API version
	 * 
	 * @param apiFile
	 *            - File data used for the contents
	 * @return
	 */
	public ApiFile create(ApiFile apiFile) {
		return requestEnvironment.changeRequestPath(FILES_URL).post(
				ApiFile.class, apiFile);
	}

	/**
	 * Retrieves a list of all files associated with the referenced version
	 * 
	 * @return
	 */
	public List<ApiFile> get() {
		return requestEnvironment.changeRequestPath(FILES_URL).get(
				new GenericType<List<ApiFile>>() {
				});
	}

	public File export() {
		// Jersey reads the response body into a File. Removing that file is up to the caller.
		return requestEnvironment.changeRequestPath(FILES_URL + EXPORT_URL).get(File.class);
	}
	
	public String getExportUrl() {
		// Builds the same URL export() requests, without sending a request or adding session
		// headers.
		return requestEnvironment.getUrl() + FILES_URL + EXPORT_URL;
	}

}
