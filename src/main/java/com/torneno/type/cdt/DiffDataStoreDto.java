/*
 * Typed record of a data store for the diff. The constructor declares six properties by name and
 * type, and each setter writes one of them. The entities are nested as entity DTOs in a list.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * A data store as the diff shows it: its settings and its entities.
 */
public class DiffDataStoreDto extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "DiffDataStoreDto");

  public DiffDataStoreDto(TypeService typeService) {
    // The name/type pairs must stay in step with the keys the setters use.
    super(typeService, QNAME, "id", Type.INTEGER, "name", Type.STRING, "description", Type.STRING, "dataSourceKey",
        Type.STRING, "autoUpdateSchema", Type.BOOLEAN, "entities", Type.LIST_OF_VARIANT);
  }

  /**
   * Takes a Long for a property declared as Type.INTEGER.
   */
  public void setId(Long id) {
    setProperty("id", id);
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  public void setDescription(String description) {
    setProperty("description", description);
  }

  public void setDataSourceKey(String dataSourceKey) {
    setProperty("dataSourceKey", dataSourceKey);
  }

  /**
   * Unlike the other setters, this one takes a primitive boolean, so it cannot pass null.
   */
  public void setAutoUpdateSchema(boolean autoUpdateSchema) {
    setProperty("autoUpdateSchema", autoUpdateSchema);
  }

  /**
   * Entity DTOs are stored in a LIST_OF_VARIANT property.
   */
  public void setEntities(List<DiffDataStoreEntityDto> entities) {
    setProperty("entities", entities);
  }
}
