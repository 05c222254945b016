/*
 * Answer to listing an organization's APIs: the APIs in order plus a total count reported by the
 * server.
 */
package org.mule.apiplatform.model;

import java.util.List;

public class GetApisResponse {

	private int total;
	private List<Api> apis;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Api> getApis() {
		return apis;
	}

	public void setApis(List<Api> apis) {
		this.apis = apis;
	}

}
