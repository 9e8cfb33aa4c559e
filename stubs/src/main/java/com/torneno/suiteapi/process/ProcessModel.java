/* Stand-in for the host: one version of a process model. In the host data each entry of processModels is a version;
 * the versions of a model share its id and uuid and are listed oldest first. Its name is one text for every locale. */
package com.torneno.suiteapi.process;

import com.torneno.host.HostData.ObjectData;
import com.torneno.suiteapi.common.LocaleString;
import com.torneno.suiteapi.process.forms.FormConfigMap;
import com.torneno.suiteapi.process.gui.Lane;

public class ProcessModel extends ObjectData {
  public String version;
  /** 2: published, else a draft. */
  public int versionStatus;
  public String latestVersion;
  public Long folderId;
  public LocaleString description = new LocaleString("");
  public LocaleString processName = new LocaleString("");
  public ProcessNode[] processNodes = new ProcessNode[0];
  public Lane[] lanes = new Lane[0];
  public ActivityClassSchema[] acSchemas;
  public ProcessVariable[] variables;
  public Long emailAttachmentFolderId;
  public Boolean isPublic;
  /** 1: elastic scale. */
  public int executionEnvironment;
  public Priority priority;
  public boolean mutablePriority;
  public FormConfigMap formConfigMap;
  public String timeZoneId;
  public boolean useProcessInitiatorTimeZone;
  public Deadline deadline;
  public ProcessModelNotificationSettings ntfSettings;
  /** 1: archive, 2: delete, after the delay in days. */
  public int cleanupAction;
  public Integer autoArchiveDelay;
  public Integer autoDeleteDelay;

  public Long getId() {
    return id;
  }

  public String getUuid() {
    return uuid;
  }

  public String getVersion() {
    return version;
  }

  public int getVersionStatus() {
    return versionStatus;
  }

  public String getLatestVersion() {
    return latestVersion;
  }

  public Long getFolderId() {
    return folderId;
  }

  public LocaleString getName() {
    return new LocaleString(name);
  }

  public LocaleString getDescription() {
    return description;
  }

  public LocaleString getProcessName() {
    return processName;
  }

  public ProcessNode[] getProcessNodes() {
    return processNodes;
  }

  public Lane[] getLanes() {
    return lanes;
  }

  public ActivityClassSchema[] getAcSchemas() {
    return acSchemas;
  }

  public ProcessVariable[] getVariables() {
    return variables;
  }

  public Long getEmailAttachmentFolderId() {
    return emailAttachmentFolderId;
  }

  public Boolean getIsPublic() {
    return isPublic;
  }

  public int getExecutionEnvironment() {
    return executionEnvironment;
  }

  public Priority getPriority() {
    return priority;
  }

  public boolean isMutablePriority() {
    return mutablePriority;
  }

  public FormConfigMap getFormConfigMap() {
    return formConfigMap;
  }

  public String getTimeZoneId() {
    return timeZoneId;
  }

  public boolean isUseProcessInitiatorTimeZone() {
    return useProcessInitiatorTimeZone;
  }

  public Deadline getDeadline() {
    return deadline;
  }

  public ProcessModelNotificationSettings getNtfSettings() {
    return ntfSettings;
  }

  public int getCleanupAction() {
    return cleanupAction;
  }

  public Integer getAutoArchiveDelay() {
    return autoArchiveDelay;
  }

  public Integer getAutoDeleteDelay() {
    return autoDeleteDelay;
  }

  /** A version as version lists show it. */
  public static class Descriptor extends ProcessModel {
    public Descriptor(ProcessModel version) {
      id = version.id;
      uuid = version.uuid;
      name = version.name;
      this.version = version.version;
    }
  }
}
