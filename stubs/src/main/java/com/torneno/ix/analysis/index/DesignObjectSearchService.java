/* Stand-in for the host: diff hashes of the design objects in the host data: the SHA-256 of the object's JSON, so the
 * same content gives the same hash and changed content another. An object not found has no hash. */
package com.torneno.ix.analysis.index;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.hash.Hashing;
import com.torneno.host.HostData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesignObjectSearchService {
  private static final ObjectMapper MAPPER = new ObjectMapper();

  /** The hashes of the objects found. */
  public Map<TypedUuid, String> getDiffHashes(List<TypedUuid> typedUuids) {
    JsonNode data = MAPPER.valueToTree(HostData.current());
    Map<TypedUuid, String> hashes = new HashMap<>();
    for (TypedUuid typedUuid : typedUuids) {
      String hash = hash(data, typedUuid);
      if (hash != null) {
        hashes.put(typedUuid, hash);
      }
    }
    return hashes;
  }

  public String getDiffHash(TypedUuid typedUuid) {
    return hash(MAPPER.valueToTree(HostData.current()), typedUuid);
  }

  private static String hash(JsonNode data, TypedUuid typedUuid) {
    for (JsonNode object : data.path(typedUuid.getType().getDataMember())) {
      if (object.path("uuid").asText().equals(typedUuid.getUuid())) {
        return Hashing.sha256().hashString(object.toString(), StandardCharsets.UTF_8).toString();
      }
    }
    return null;
  }
}
