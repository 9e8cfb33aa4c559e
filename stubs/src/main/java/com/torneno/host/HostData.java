/* Stand-in for the host: the host's data, read from one JSON file (see the README for its shape). */
package com.torneno.host;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torneno.suiteapi.process.analytics2.ProcessReport;
import com.torneno.type.external.config.PersistedDataStoreConfig;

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
  public List<DocumentData> documents = new ArrayList<>();
  /** One entry a version of a report; the entries of a report share its id and uuid. */
  public List<ProcessReport> processReports = new ArrayList<>();
  /** One entry a version of a data store; the entries of a data store share its id and uuid. */
  public List<PersistedDataStoreConfig> dataStores = new ArrayList<>();
  public List<PluginData> plugins = new ArrayList<>();
  public String version = "1.0";
  public String primaryLocale = "en-US";
  public List<SiteLocaleData> siteLocales = new ArrayList<>();
  public List<ConnectedEnvironmentData> connectedEnvironments = new ArrayList<>();
  public List<GroupData> groups = new ArrayList<>();
  public List<ApplicationData> applications = new ArrayList<>();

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

  public static class DocumentData {
    public Long id;
    public String uuid;
    public String name;
    public String extension;
    /** Numbered from 1; the last is the current one. */
    public List<DocumentVersionData> versions = new ArrayList<>();
  }

  public static class DocumentVersionData {
    /** The file's text, stored in the charset; null: the file is missing. */
    public String text;
    public String charset = "UTF-8";
  }

  public static class PluginData {
    public String key;
    public String name;
    public String description;
    public String version;
    public String vendor;
  }

  public static class SiteLocaleData {
    public String locale;
    public boolean enabled = true;
  }

  public static class ConnectedEnvironmentData {
    public long id;
    public String url;
    /** Base paths of the handlers the environment reports. */
    public List<String> features = new ArrayList<>();
    public boolean available = true;
    /** false: the environment refuses this one's credentials (401). */
    public boolean authorized = true;
  }

  public static class GroupData {
    public long id;
    public String uuid;
    public String name;
    public List<Long> memberGroupIds = new ArrayList<>();
    public List<Long> adminGroupIds = new ArrayList<>();
    public List<String> adminUsers = new ArrayList<>();
  }

  public static class ApplicationData {
    public long id;
    public String uuid;
    public String name;
    public String postDeploymentProcess;
    public String postDeploymentProcessParam;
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
