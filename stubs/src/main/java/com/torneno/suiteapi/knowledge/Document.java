/* Stand-in for the host: one version of a document with its stored bytes. */
package com.torneno.suiteapi.knowledge;

import com.torneno.suiteapi.common.exceptions.AppianStorageException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Document {
  private final String uuid;
  private final String displayName;
  private final String extension;
  private final Integer versionId;
  private final byte[] bytes;

  /** bytes: null when the stored file is missing. */
  public Document(String uuid, String displayName, String extension, Integer versionId, byte[] bytes) {
    this.uuid = uuid;
    this.displayName = displayName;
    this.extension = extension;
    this.versionId = versionId;
    this.bytes = bytes;
  }

  public String getUuid() {
    return uuid;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getExtension() {
    return extension;
  }

  public Integer getVersionId() {
    return versionId;
  }

  /** The size in bytes. */
  public long getBytes() {
    return bytes == null ? 0 : bytes.length;
  }

  public InputStream getInputStream() throws AppianStorageException {
    if (bytes == null) {
      throw new AppianStorageException("The file of document " + uuid + " version " + versionId + " is missing");
    }
    return new ByteArrayInputStream(bytes);
  }
}
