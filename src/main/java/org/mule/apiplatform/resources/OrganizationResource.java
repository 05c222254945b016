/*
 * Wraps one organization's /organizations/{id} context: get fetches the Organization, and
 * apisResource passes the same context, to which ApisResource appends /apis.
 */
package org.mule.apiplatform.resources;

import org.mule.apiplatform.core.Organization;
import org.mule.apiplatform.core.RequestEnvironment;

public class OrganizationResource {

	private RequestEnvironment requestEnvironment;
	
	public OrganizationResource(RequestEnvironment requestEnvironment) {
		this.requestEnvironment = requestEnvironment;
	}
	
	
	public Organization get() {
		return requestEnvironment.get(Organization.class);
	}
 
	
	public ApisResource apisResource() {
		return new ApisResource(requestEnvironment);
	}
	
}
