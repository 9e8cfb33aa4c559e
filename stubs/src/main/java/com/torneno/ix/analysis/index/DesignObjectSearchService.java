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

  /** Of an object with one entry a version, its newest: the highest version, the last of equal ones. */
  private static String hash(JsonNode data, TypedUuid typedUuid) {
    JsonNode newest = null;
    for (JsonNode object : data.path(typedUuid.getType().getDataMember())) {
      if (object.path("uuid").asText().equals(typedUuid.getUuid()) && typedUuid.getType().holds(object)
          && (newest == null || object.path("version").asInt() >= newest.path("version").asInt())) {
        newest = object;
      }
    }
    return newest == null ? null : Hashing.sha256().hashString(newest.toString(), StandardCharsets.UTF_8).toString();
  }
}
