/*
 * Policy to apply to an API version: a template id plus settings as a name-to-value map sent as
 * JSON. The answer to creating one comes back as text, not as this type.
 */
package org.mule.apiplatform.model;

import java.util.Map;

public class Policy {

	private String policyTemplateId;
	private Map<String, Object> configurationData;

	public String getPolicyTemplateId() {
		return policyTemplateId;
	}

	public void setPolicyTemplateId(String policyTemplateId) {
		this.policyTemplateId = policyTemplateId;
	}

	public Map<String, Object> getConfigurationData() {
		return configurationData;
	}

	public void setConfigurationData(Map<String, Object> configurationData) {
		this.configurationData = configurationData;
	}

}
