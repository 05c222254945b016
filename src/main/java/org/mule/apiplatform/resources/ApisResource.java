package org.mule.apiplatform.resources;

import org.mule.apiplatform.core.RequestEnvironment;
import org.mule.apiplatform.model.Api;
import org.mule.apiplatform.model.CreateApiRequest;
import org.mule.apiplatform.model.GetApisResponse;

/**
 * Resource which abstracts the APIs of an organization from the organization
 * object
 * 
 */
public class ApisResource {

	private RequestEnvironment requestEnvironment;

	// Path to suffix to request objects
	private String APIS_PATH = "/apis";

	public ApisResource(RequestEnvironment requestEnvironment) {
		this.requestEnvironment = requestEnvironment;
	}

	public GetApisResponse get() {
		// The list comes wrapped in GetApisResponse, not as a bare JSON array.
		return requestEnvironment.changeRequestPath(APIS_PATH).get(
				GetApisResponse.class);
	}

	/**
	 * Creates an api on the API platform
	 * 
	 * @param apiRequestObject
	 * @return Api object which is the result of the action
	 */
	public Api create(CreateApiRequest apiRequestObject) {
		// Posts to ".../organizations/{orgId}/apis". Both 200 and 201 are accepted.
		return requestEnvironment.changeRequestPath(APIS_PATH).post(Api.class,
				apiRequestObject);
	}

	/**
	 * Retrieves an API resource representing the api with the given id
	 * 
	 * @param apiId
	 *            - Id of the api we want to reference under apis
	 * @return ApiResource - an abstraction of the single API object on the
	 *         server
	 */
	public ApiResource apiResource(String apiId) {
		// Only builds a URL and sends nothing. A wrong id surfaces on the first request.
		return new ApiResource(requestEnvironment.changeRequestPath(APIS_PATH
				+ "/" + apiId));
	}


}
