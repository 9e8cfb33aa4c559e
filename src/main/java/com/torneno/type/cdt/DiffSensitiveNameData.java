/*
 * Carries the display name of one object in a diff, together with the uuids and type used for its
 * visibility check, as seven properties listed once in FIELDS. Both constructors pass that same
 * list and the shared DiffSensitiveNameDataConstants.QNAME. A record made fresh and one built from
 * an existing TypedValue therefore share one schema.
 */
package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.cdt.DiffSensitiveNameDataConstants;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.GeneratedCdt;

/**
 * The display name of an object in a diff, with the uuids and type its visibility is checked by. A hidden object
 * carries no name or id.
 */
public class DiffSensitiveNameData extends GeneratedCdt {
  /**
   * FIELDS alternates property names and Types. Adding a property means adding both entries here
   * and a setter that uses the same key, and both constructors pick up the change.
   */
  private static final Object[] FIELDS = {"name", Type.STRING, "uuidForDiff", Type.STRING, "uuidForSecurity", Type.STRING,
      "typeForSecurity", Type.INTEGER, "id", Type.INTEGER, "isVisibleOnSystem", Type.BOOLEAN,
      "dodIsSensitiveNameData", Type.BOOLEAN};

  public DiffSensitiveNameData(TypeService typeService) {
    super(typeService, DiffSensitiveNameDataConstants.QNAME, FIELDS);
  }

  /**
   * Takes an existing TypedValue together with the same field list and type name as the other
   * constructor.
   */
  public DiffSensitiveNameData(TypedValue typedValue, TypeService typeService) {
    super(typedValue, typeService, DiffSensitiveNameDataConstants.QNAME, FIELDS);
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  /**
   * This is the only getter here, and the cast relies on uuidForDiff having been written as a
   * String through setUuidForDiff.
   */
  public String getUuidForDiff() {
    return (String) getProperty("uuidForDiff");
  }

  public void setUuidForDiff(String uuidForDiff) {
    setProperty("uuidForDiff", uuidForDiff);
  }

  public void setUuidForSecurity(String uuidForSecurity) {
    setProperty("uuidForSecurity", uuidForSecurity);
  }

  public void setTypeForSecurity(Integer typeForSecurity) {
    setProperty("typeForSecurity", typeForSecurity);
  }

  public void setId(Long id) {
    setProperty("id", id);
  }

  public void setIsVisibleOnSystem(Boolean isVisibleOnSystem) {
    setProperty("isVisibleOnSystem", isVisibleOnSystem);
  }

  public void setDodIsSensitiveNameData(Boolean dodIsSensitiveNameData) {
    setProperty("dodIsSensitiveNameData", dodIsSensitiveNameData);
  }
}
