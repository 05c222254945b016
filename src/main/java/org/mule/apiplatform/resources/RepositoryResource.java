package org.mule.apiplatform.resources;

import org.mule.apiplatform.core.RequestEnvironment;

/**
 * This resource represents the top level representation of the repository and is used to abstract the /repository/v2 path
 * 
 */
public class RepositoryResource {

	private RequestEnvironment requestEnv;

	/**
	 * Appended to a base URL that already ends in "/apiplatform".
	 */
	private static String REPOSITORY_URL = "/repository/v2";
	
	
	public RepositoryResource(RequestEnvironment requestEnv) {
		this.requestEnv = requestEnv;
	}
	
	/**
	 * Returns a contextual organizations resource sharing the same request
	 * environment
	 * 
	 * @return OrganizationsResource representing the organization repository
	 *         under the current repository
	 */
	public OrganizationsResource organizations() {
		// Every resource below derives its URL and session from this environment, so they all
		// share one client and one session.
		return new OrganizationsResource(
				requestEnv.changeRequestPath(REPOSITORY_URL));
	}
	

}
