/*
 * Describes one message a node sends: its name, message type, destination and a list of
 * properties. Each setter writes the property of the same name declared in the constructor.
 * DiffProcessNodeDto uses this record for its sendMessageData and as the element type of its
 * eventProducers list.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * A message a node sends.
 */
public class DiffProcessNodeEventProducerDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeEventProducerDto");

  public DiffProcessNodeEventProducerDto(TypeService typeService) {
    super(typeService, QNAME, "name", Type.STRING, "messageType", Type.STRING, "destination", Type.STRING,
        "properties", Type.LIST_OF_VARIANT);
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  public void setMessageType(String messageType) {
    setProperty("messageType", messageType);
  }

  public void setDestination(String destination) {
    setProperty("destination", destination);
  }

  /**
   * The properties reuse DiffProcessNodeReceiveMessageMappingDto, the same record that the receive
   * side uses for its mappings.
   */
  public void setProperties(List<DiffProcessNodeReceiveMessageMappingDto> properties) {
    setProperty("properties", properties);
  }
}
