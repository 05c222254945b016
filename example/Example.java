/*
 * Runs against the platform at the given URL, and each step reaches its resource by chaining down
 * from the default organization. Every create call returns the object with its server-assigned id,
 * and that id builds the path for the next step. So the API must exist before its version, and the
 * version before its file or policy. One version resource is kept and reused for the file, the
 * export and the policy. Each step prints what the server returned.
 */
import java.io.File;
import java.util.Collections;

import org.mule.apiplatform.core.ApiPlatformClient;
import org.mule.apiplatform.core.Session;
import org.mule.apiplatform.model.Api;
import org.mule.apiplatform.model.ApiFile;
import org.mule.apiplatform.model.CreateApiRequest;
import org.mule.apiplatform.model.Policy;
import org.mule.apiplatform.model.Version;
import org.mule.apiplatform.resources.ApiVersionResource;
import org.mule.apiplatform.resources.OrganizationResource;

/**
 * Example: Example <url> <token> <api name>. Signs in, creates an API with a version and a file,
 * lists the APIs, exports the version's files and applies a policy.
 */
public class Example {

	public static void main(String[] args) {
		// The client takes the token first and the URL second, so the command-line order is
		// swapped here: args[0] is the URL and args[1] the token.
		ApiPlatformClient client = new ApiPlatformClient(args[1], args[0]);
		// The session must come first, since the repository is reached through it.
		Session session = client.retrieveSession();
		OrganizationResource organization = client.retrieveRepository(session).organizations()
				.defaultOrganization();
		System.out.println("Organization: " + organization.get().getName());

		CreateApiRequest request = new CreateApiRequest();
		request.setName(args[2]);
		Api api = organization.apisResource().create(request);
		System.out.println("API: " + api.getName() + " (" + api.getId() + ")");

		// The version is made under the id the server gave the new API, not under its name.
		Version version = organization.apisResource().apiResource(api.getId()).versionsResource()
				.create("v1");
		System.out.println("Version: " + version.getName() + " (" + version.getId() + ")");
		ApiVersionResource versionResource = organization.apisResource().apiResource(api.getId())
				.versionsResource().apiVersionResource(version.getId());

		ApiFile file = new ApiFile();
		file.setName("api.raml");
		file.setData("#%RAML 0.8\ntitle: " + args[2] + "\n");
		// The answer replaces the local object, so the printed id is the one the server assigned.
		file = versionResource.filesResource().create(file);
		System.out.println("File: " + file.getName() + " (" + file.getId() + ")");

		// Prints the total the listing reports, which counts every API of the organization and not
		// only the one made here.
		System.out.println("APIs: " + organization.apisResource().get().getTotal());
		File export = versionResource.filesResource().export();
		System.out.println("Export: " + export.length() + " bytes from "
				+ versionResource.filesResource().getExportUrl());
		// The exported file only serves to show its size and the URL it came from, so it is
		// removed right away.
		export.delete();

		Policy policy = new Policy();
		policy.setPolicyTemplateId("rate-limiting");
		// The settings map carries one entry, maximumRequests with the value 10, for the
		// rate-limiting template.
		policy.setConfigurationData(Collections.<String, Object> singletonMap("maximumRequests", 10));
		System.out.println("Policy: " + versionResource.policiesResource().createPolicy(policy));
	}
}
