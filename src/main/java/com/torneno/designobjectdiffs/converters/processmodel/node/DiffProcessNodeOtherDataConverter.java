package com.torneno.designobjectdiffs.converters.processmodel.node;

import static com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverterUtils.getDodResourceString;

import com.torneno.suiteapi.process.ProcessNode;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffProcessNodeOtherDataDto;

import java.util.Locale;

/**
 * Converts the other settings of a node (how many instances it runs) into a diff DTO.
 */
public class DiffProcessNodeOtherDataConverter {
  // multiple node instance types: 0 one instance, 1 all at once, 2 one after another
  private static final String[] MULTIPLE_INSTANCES_RESOURCE_KEYS = {
      "other.multipleInstances.single", "other.multipleInstances.parallel", "other.multipleInstances.sequential"};

  private final TypeService typeService;

  public DiffProcessNodeOtherDataConverter(TypeService typeService) {
    this.typeService = typeService;
  }

  /**
   * The instance count is set only when the node runs several instances. An unknown type gives the single label.
   */
  public DiffProcessNodeOtherDataDto convertOtherData(ProcessNode node, Locale userLocale) {
    int mniType = node.getMniType();
    boolean isMultiple = mniType == 1 || mniType == 2;
    DiffProcessNodeOtherDataDto otherDataDto = new DiffProcessNodeOtherDataDto(typeService);
    otherDataDto.setMultipleInstances(getDodResourceString(MULTIPLE_INSTANCES_RESOURCE_KEYS[isMultiple ? mniType : 0], userLocale));
    if (isMultiple) {
      otherDataDto.setInstanceCount(node.getMniCountExpression());
    }
    otherDataDto.setDeletePreviousInstances(node.isDeletePreviousInstances());
    otherDataDto.setRefreshDefaults(node.isRefreshDefaults());
    return otherDataDto;
  }
}
