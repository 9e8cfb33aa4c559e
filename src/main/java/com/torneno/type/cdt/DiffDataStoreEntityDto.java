package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * An entity of a data store: its name and the id of the datatype it stores.
 */
public class DiffDataStoreEntityDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffDataStoreEntityDto");

  public DiffDataStoreEntityDto(TypeService typeService) {
    super(typeService, QNAME, "name", Type.STRING, "dataTypeId", Type.INTEGER);
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  public void setDataTypeId(Long dataTypeId) {
    setProperty("dataTypeId", dataTypeId);
  }
}
