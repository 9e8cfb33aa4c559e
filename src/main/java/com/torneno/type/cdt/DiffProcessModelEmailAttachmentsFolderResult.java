/*
 * Wraps the folder reference of a process model's email attachments in one FOLDER-typed property.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;
import com.torneno.type.refs.FolderRefImpl;

import javax.xml.namespace.QName;

/**
 * The folder of a process model's email attachments.
 */
public class DiffProcessModelEmailAttachmentsFolderResult extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessModelEmailAttachmentsFolderResult");

  public DiffProcessModelEmailAttachmentsFolderResult(TypeService typeService) {
    super(typeService, QNAME, "folder", Type.FOLDER);
  }

  public void setFolder(FolderRefImpl folder) {
    // Stores only the folder's id, not the reference object. A null folder stores null instead of
    // calling getId.
    setProperty("folder", folder == null ? null : folder.getId());
  }
}
