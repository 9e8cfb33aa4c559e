/*
 * Resolves report ids (task or tempo report types, scalar or list) into sensitive-name values
 * through the UI container service. A single id is fetched directly, and any service exception
 * propagates to the caller. A list is fetched in one call, indexed by id, then walked in input
 * order. Null ids become null strings, and ids the service did not return become the not-visible
 * value. The number passed with each name depends on whether the report is a task report. Count
 * and timing metrics are written to report-specific DiffMetrics fields, split by batch or single
 * call.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import static com.torneno.core.expr.portable.Type.LIST_OF_TASK_REPORT;
import static com.torneno.core.expr.portable.Type.LIST_OF_TEMPO_REPORT;
import static com.torneno.core.expr.portable.Type.STRING;
import static com.torneno.core.expr.portable.Type.TASK_REPORT;
import static com.torneno.core.expr.portable.Type.TEMPO_REPORT;
import static com.torneno.designobjectdiffs.functions.displayname.DisplayNameFunctionUtils.generateSensitiveNameCdt;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.uicontainer.UiContainer;
import com.torneno.uicontainer.service.UiContainerService;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ReportDisplayName extends LongValueDisplayNameFunction {
  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_report");

  /**
   * Scalar types this function accepts; the list counterparts are in SUPPORTED_LIST_TYPE.
   */
  private static final Set<Type> SUPPORTED_SCALAR_TYPE =
      ImmutableSet.of(TASK_REPORT, TEMPO_REPORT);
  private static final Set<Type> SUPPORTED_LIST_TYPE =
      ImmutableSet.of(LIST_OF_TASK_REPORT, LIST_OF_TEMPO_REPORT);

  private final UiContainerService uiContainerService;

  public ReportDisplayName(UiContainerService uiContainerService, TypeService typeService) {
    super(typeService);
    setKeywords(KEYWORDS);
    this.uiContainerService = uiContainerService;
  }

  @Override
  Set<Type> getSupportedType() {
    return SUPPORTED_SCALAR_TYPE;
  }

  @Override
  Set<Type> getSupportedListType() {
    return SUPPORTED_LIST_TYPE;
  }

  @Override
  Value getDisplayFromService(Long id, Locale locale) throws AppianException {
    UiContainer report = uiContainerService.get(id);
    return generateSensitiveNameCdt(
        locale,
        typeService,
        report.getName(),
        report.getUuid(),
        report.getId(),
        getReportType(report));

  }

  @Override
  Value[] getDisplayArrayFromService(Long[] ids, Locale locale) {
    int size = ids.length;
    // filterNullIds comes from the base class, and the HashSet built from its result means each
    // distinct id is requested from the service only once.
    Long[] filteredIds = filterNullIds(ids);
    List<UiContainer> results = uiContainerService.get(Sets.newHashSet(filteredIds));
    // Indexing by id gives constant-time lookup per input. Collectors.toMap throws
    // IllegalStateException if two returned containers share an id.
    Map<Long, UiContainer> resultMap = results.stream()
        .collect(Collectors.toMap(UiContainer::getId, Function.identity()));
    Value[] returnDisplays = new Value[size];

    //preserve order and add blanks for null items into result from db
    for (int i = 0; i < size; i++) {
      Long id = ids[i];
      if (id != null) {
        UiContainer result = resultMap.get(id);
        // An id the service did not return gets the not-visible value instead of failing the whole
        // array.
        returnDisplays[i] = result == null
            ? DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService)
            : generateSensitiveNameCdt(
                locale,
                typeService,
                result.getName(),
                result.getUuid(),
                result.getId(),
                getReportType(result));
      } else {
        // Null inputs keep their slot as a null STRING, so the output has one entry per input. For
        // example, ids [7, null, 9] with only 7 returned give [name of 7, null string,
        // not-visible].
        returnDisplays[i] = STRING.valueOf(null);
      }
    }

    return returnDisplays;
  }

  private int getReportType(UiContainer report) {
    // 218 for task reports and 220 otherwise, passed as the last argument to
    // generateSensitiveNameCdt.
    return report.isTaskReport() ? 218 : 220;
  }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
    // Each call overwrites the batch or single field with the latest count rather than
    // accumulating.
    if (isBatch) {
      metrics.reportDisplayNameBatchCount = count;
    } else {
      metrics.reportDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
    if (isBatch) {
      metrics.reportDisplayNameBatchMillis = millis;
    } else {
      metrics.reportDisplayNameMillis = millis;
    }
  }

}
