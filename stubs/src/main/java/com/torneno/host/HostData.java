/* Stand-in for the host: the host's data, read from one JSON file (see the README for its shape). */
package com.torneno.host;

import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.auth.SpringSecurityContextHelper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torneno.process.forms.InterfaceInformation;
import com.torneno.suiteapi.process.ProcessModel;
import com.torneno.suiteapi.process.analytics2.ProcessReport;
import com.torneno.type.external.config.PersistedDataStoreConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
  public boolean versionMergeEnabled = true;
  /** Documents, folders, rules, constants, applications... (type: a design object label such as "document"). */
  public List<ContentData> content = new ArrayList<>();
  public List<ObjectData> groupTypes = new ArrayList<>();
  public List<ObjectData> sites = new ArrayList<>();
  public List<ObjectData> pages = new ArrayList<>();
  public List<RecordTypeData> recordTypes = new ArrayList<>();
  public List<ObjectData> processModelFolders = new ArrayList<>();
  /** Process model events; the uuid is the event's persistent id. */
  public List<ObjectData> processEvents = new ArrayList<>();
  public List<ObjectData> processes = new ArrayList<>();
  public List<ReportData> reports = new ArrayList<>();
  /** Process model versions, oldest first; the versions of a model share its id and uuid. */
  public List<ProcessModel> processModels = new ArrayList<>();
  public List<InterfaceInformation> interfaces = new ArrayList<>();
  /** Smart service nodes of plug-ins: local id to name. */
  public Map<String, String> remoteSmartServiceNodes = new LinkedHashMap<>();
  public List<EmailOptionData> emailAddressOptions = new ArrayList<>();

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

  public static class DocumentData extends ObjectData {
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

  public static class EmailOptionData {
    /** The address field it is an option of: "from"... */
    public String field;
    public String id;
    public String displayName;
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

  public static class GroupData extends ObjectData {
    public List<Long> memberGroupIds = new ArrayList<>();
    public List<Long> adminGroupIds = new ArrayList<>();
    public List<String> adminUsers = new ArrayList<>();
  }

  public static class ApplicationData extends ObjectData {
    public String postDeploymentProcess;
    public String postDeploymentProcessParam;
  }

  /** A design object of the host; hidden: the current user may not see it (only an admin run does). */
  public static class ObjectData {
    public Long id;
    public String uuid;
    public String name;
    public boolean hidden;

    public boolean visible() {
      return !hidden || SpringSecurityContextHelper.isRunningAsAdmin();
    }

    /** The object itself, or the refusal of a service when it is hidden from the caller. */
    public <T extends ObjectData> T check() throws InsufficientPrivilegesException {
      if (!visible()) {
        throw new InsufficientPrivilegesException("The current user may not see " + (uuid != null ? uuid : id));
      }
      return (T) this;
    }
  }

  public static class ContentData extends ObjectData {
    public String type;
  }

  public static class RecordTypeData extends ObjectData {
    public List<ObjectData> fields = new ArrayList<>();
    public List<ObjectData> relationships = new ArrayList<>();
  }

  public static class ReportData extends ObjectData {
    public boolean taskReport;
  }

  /** The object with this id or uuid, checked for the caller; an unknown one is not found. */
  public static <T extends ObjectData> T find(List<T> objects, Object idOrUuid)
      throws InsufficientPrivilegesException, ObjectNotFoundException {
    T found = findOrNull(objects, idOrUuid);
    if (found == null) {
      throw new ObjectNotFoundException("No object with id or uuid " + idOrUuid);
    }
    return found.check();
  }

  /** The object with this id or uuid whatever the caller may see, or null. */
  public static <T extends ObjectData> T findOrNull(List<T> objects, Object idOrUuid) {
    return objects.stream().filter(o -> idOrUuid != null && (idOrUuid.equals(o.id) || idOrUuid.equals(o.uuid)))
        .findFirst().orElse(null);
  }

  /** The object if the caller may see it, else null. */
  public static <T extends ObjectData> T visibleOrNull(List<T> objects, Object idOrUuid) {
    T found = findOrNull(objects, idOrUuid);
    return found != null && found.visible() ? found : null;
  }

  public static HostData current() {
    return current;
  }

  public static HostData load(File file) throws IOException {
    current = file == null ? new HostData()
        : new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, true).readValue(file, HostData.class);
    // each process model version knows its model's newest version from the start, so reading a model changes no data
    Map<Long, String> newest = new LinkedHashMap<>();
    current.processModels.forEach(pm -> newest.put(pm.id, pm.version));
    current.processModels.forEach(pm -> pm.latestVersion = newest.get(pm.id));
    return current;
  }
}
