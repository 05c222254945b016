/*
 * Posts policies to the version's /policies path and returns the reply body as a raw String; 200
 * or 201 count as success.
 */
package org.mule.apiplatform.resources;

import org.mule.apiplatform.core.RequestEnvironment;
import org.mule.apiplatform.model.Policy;

public class PoliciesResource {

	private RequestEnvironment requestEnvironment;
	private static String POLICIES_URL = "/policies";

	public PoliciesResource(RequestEnvironment requestEnvironment) {
		this.requestEnvironment = requestEnvironment;
	}
	
	public String createPolicy(Policy policy) {
		return requestEnvironment.changeRequestPath(POLICIES_URL).post(String.class, policy);
	}

}
