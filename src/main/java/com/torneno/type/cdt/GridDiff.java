package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import java.util.ArrayList;
import java.util.List;
import javax.xml.namespace.QName;

/**
 * The rows of a grid diff. The row list is live: rows added to it are in the value.
 */
public class GridDiff extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "GridDiff");

  private final List<GridDiffRow> rows = new ArrayList<>();

  public GridDiff(TypeService typeService) {
    super(typeService, QNAME, "rows", Type.LIST_OF_VARIANT);
  }

  public List<GridDiffRow> getRows() {
    return rows;
  }

  @Override
  public Value toValue() {
    setProperty("rows", rows);
    return super.toValue();
  }
}
