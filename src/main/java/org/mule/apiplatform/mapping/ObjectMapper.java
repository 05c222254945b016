/*
 * Jackson 1.x object mapper whose serialized JSON leaves out null-valued properties.
 */
package org.mule.apiplatform.mapping;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public class ObjectMapper extends org.codehaus.jackson.map.ObjectMapper{
    public ObjectMapper() {
        super();
        // Mutates the mapper's own serialization config, so every later write skips nulls.
        this.getSerializationConfig().setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
    }
}
