package com.torneno.type.cdt;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.cdt.GridDiffOperation;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.GeneratedCdt;

import javax.xml.namespace.QName;

/**
 * One row of a grid diff: its operation and the left and right sides (either may be absent). The sides are kept as
 * set, so later changes to them are in the value.
 */
public class GridDiffRow extends GeneratedCdt {
  public static final QName QNAME = new QName(NAMESPACE, "GridDiffRow");

  private GridDiffRowSide leftSide;
  private GridDiffRowSide rightSide;

  public GridDiffRow(TypeService typeService) {
    super(typeService, QNAME, "operation", Type.STRING, "leftSide", Type.VARIANT, "rightSide", Type.VARIANT);
  }

  public void setOperation(GridDiffOperation operation) {
    setProperty("operation", operation);
  }

  public GridDiffRowSide getLeftSide() {
    return leftSide;
  }

  public void setLeftSide(GridDiffRowSide leftSide) {
    this.leftSide = leftSide;
  }

  public GridDiffRowSide getRightSide() {
    return rightSide;
  }

  public void setRightSide(GridDiffRowSide rightSide) {
    this.rightSide = rightSide;
  }

  @Override
  public Value toValue() {
    setProperty("leftSide", leftSide);
    setProperty("rightSide", rightSide);
    return super.toValue();
  }
}
