/*
 * Holds a node's multiple-instance settings as a generated record of four properties, each written
 * by the setter of the same name. DiffProcessNodeDto keeps this record in its other property.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * The other settings of a node: its instances.
 */
public class DiffProcessNodeOtherDataDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeOtherDataDto");

  public DiffProcessNodeOtherDataDto(TypeService typeService) {
    super(typeService, QNAME, "multipleInstances", Type.STRING, "instanceCount", Type.STRING,
        "deletePreviousInstances", Type.BOOLEAN, "refreshDefaults", Type.BOOLEAN);
  }

  /**
   * multipleInstances and instanceCount are both declared STRING, so the count is passed as text
   * and nothing here checks that it reads as a number.
   */
  public void setMultipleInstances(String multipleInstances) {
    setProperty("multipleInstances", multipleInstances);
  }

  public void setInstanceCount(String instanceCount) {
    setProperty("instanceCount", instanceCount);
  }

  public void setDeletePreviousInstances(Boolean deletePreviousInstances) {
    setProperty("deletePreviousInstances", deletePreviousInstances);
  }

  public void setRefreshDefaults(Boolean refreshDefaults) {
    setProperty("refreshDefaults", refreshDefaults);
  }
}
