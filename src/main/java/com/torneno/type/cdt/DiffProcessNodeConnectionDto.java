/*
 * Holds one node's outgoing connections as a generated record. The constructor declares five
 * named, typed properties, and each setter stores its argument under the same string name. The end
 * nodes are DiffProcessNodeConnectionEndNodeDto records kept in a property declared
 * LIST_OF_VARIANT, so the property type does not name the record type.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * The outgoing connections of a node.
 */
public class DiffProcessNodeConnectionDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeConnectionDto");

  public DiffProcessNodeConnectionDto(TypeService typeService) {
    super(typeService, QNAME, "nodeUuid", Type.STRING, "startNodeName", Type.STRING, "startNodeLocalId", Type.STRING,
        "endNodes", Type.LIST_OF_VARIANT, "lane", Type.STRING);
  }

  public void setNodeUuid(String nodeUuid) {
    setProperty("nodeUuid", nodeUuid);
  }

  public void setStartNodeName(String startNodeName) {
    setProperty("startNodeName", startNodeName);
  }

  /**
   * This is the only getter here, and the cast holds only while this property is written through
   * setStartNodeName alone.
   */
  public String getStartNodeName() {
    return (String) getProperty("startNodeName");
  }

  public void setStartNodeLocalId(String startNodeLocalId) {
    setProperty("startNodeLocalId", startNodeLocalId);
  }

  public void setEndNodes(List<DiffProcessNodeConnectionEndNodeDto> endNodes) {
    setProperty("endNodes", endNodes);
  }

  public void setLane(String lane) {
    setProperty("lane", lane);
  }
}
