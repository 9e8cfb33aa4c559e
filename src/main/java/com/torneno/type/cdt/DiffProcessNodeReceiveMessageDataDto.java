/*
 * Pairs the setup of a receive-message event, a DiffProcessNodeReceiveMessageSetup record in a
 * VARIANT property, with the list of mapping records that say where message parts are saved.
 * DiffProcessNodeDto holds this record under receiveMessageData.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * A receive-message event: its setup and how it saves the message.
 */
public class DiffProcessNodeReceiveMessageDataDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffProcessNodeReceiveMessageDataDto");

  public DiffProcessNodeReceiveMessageDataDto(TypeService typeService) {
    super(typeService, QNAME, "setup", Type.VARIANT, "mappings", Type.LIST_OF_VARIANT);
  }

  public void setSetup(DiffProcessNodeReceiveMessageSetup setup) {
    setProperty("setup", setup);
  }

  public void setMappings(List<DiffProcessNodeReceiveMessageMappingDto> mappings) {
    setProperty("mappings", mappings);
  }
}
