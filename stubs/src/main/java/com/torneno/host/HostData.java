/* Stand-in for the host: the host's data, read from one JSON file (see the README for its shape). */
package com.torneno.host;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HostData {
  private static volatile HostData current = new HostData();

  public String currentUser = "admin.user";
  public String locale = "en-US";
  public String timeZone = "UTC";
  public List<DatatypeData> datatypes = new ArrayList<>();

  public static class DatatypeData {
    public String name;
    public String namespace;
    public String uuid;
    public List<FieldData> fields = new ArrayList<>();
  }

  public static class FieldData {
    public String name;
    /** A system type's name ("Text", "List of Integer"...) or a type id. */
    public String type;
  }

  public static HostData current() {
    return current;
  }

  public static HostData load(File file) throws IOException {
    current = file == null ? new HostData()
        : new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, true).readValue(file, HostData.class);
    return current;
  }
}
