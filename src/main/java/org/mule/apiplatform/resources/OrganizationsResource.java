package org.mule.apiplatform.resources;

import org.mule.apiplatform.core.RequestEnvironment;

/**
 * Represents the virtual resource which abstracts the 
 * resources acting on the user's organization resources.
 * 
 * This resource is parented by the repository. Calling the functions which generate contextual
 * resource objects allow you to act on the collections of the specific referenced
 * organization
 * 
 */
public class OrganizationsResource {

	public static String ORGANIZATIONS = "/organizations";
	
	//Holds shared request environment information for all underlying resources
	private RequestEnvironment requestEnv;
	
	public OrganizationsResource(RequestEnvironment requestEnvironment) {
		this.requestEnv = requestEnvironment;
	}
	
	
	public OrganizationResource defaultOrganization() {
		// Uses the organization of the session this environment carries. If the session has no
		// organization, this throws NullPointerException.
		return organization(requestEnv.getSession().getOrganization().getId());
	}
	
	
	public OrganizationResource organization(String orgId) {
		return new OrganizationResource(
				requestEnv.changeRequestPath(ORGANIZATIONS + "/" + orgId));
	
	}
}
