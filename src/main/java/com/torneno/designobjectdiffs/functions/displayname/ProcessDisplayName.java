package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.common.config.LegacyServiceProvider;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.process.ProcessExecutionService;
import com.torneno.suiteapi.process.ProcessProperties;
import com.torneno.suiteapi.type.TypeService;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Display names for process instances, looked up one id at a time through the process execution
 * service.
 */
public class ProcessDisplayName extends LongValueDisplayNameFunction {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_process");

  private static final Set<Type> SUPPORTED_SCALAR_TYPE = ImmutableSet.of(Type.PROCESS);

  private static final Set<Type> SUPPORTED_LIST_TYPE = ImmutableSet.of(Type.LIST_OF_PROCESS);

  private final LegacyServiceProvider legacyServiceProvider;

  public ProcessDisplayName(LegacyServiceProvider legacyServiceProvider, TypeService typeService) {
    super(typeService);
    setKeywords(KEYWORDS);
    this.legacyServiceProvider = legacyServiceProvider;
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
    ProcessExecutionService processExecutionService = legacyServiceProvider.getProcessExecutionService();
    ProcessProperties processProperties = processExecutionService.getProcessProperties(id);
    // The process name is wrapped by the "displayNameNoId" resource for the locale; the result
    // carries the requested id.
    return DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService,
        DisplayNameFunctionUtils.getResource(locale, "displayNameNoId", processProperties.getName()),
        processProperties.getUuid(), id, Integer.valueOf(22));
  }

  @Override
  Value[] getDisplayArrayFromService(Long[] ids, Locale locale) throws AppianException {
    // Null ids are dropped, so the returned array has one entry per non-null id, in input order.
    Long[] filteredIds = filterNullIds(ids);
    List<Value> results = new ArrayList<>();
    for (Long id : filteredIds) {
      // Each id is its own service call, and an exception for any id ends the whole batch.
      results.add(getDisplayFromService(id, locale));
    }
    return results.toArray(new Value[0]);
  }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
    // Assigns rather than adds, so each call replaces the stored value.
    if(isBatch) {
      metrics.processDisplayNameBatchCount = count;
    } else {
      metrics.processDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
    if(isBatch) {
      metrics.processDisplayNameBatchMillis = millis;
    } else {
      metrics.processDisplayNameMillis = millis;
    }
  }
}
