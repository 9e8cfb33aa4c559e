/*
 * Turns process ids into localized sensitive-name display values. Each single lookup gets the
 * process execution service from the legacy provider. It fetches the process properties and
 * formats the process name through the "displayNameNoId" resource for the requested locale. The
 * result is wrapped with the process uuid and id. The batch path reuses that single lookup for
 * every non-null id and puts the results back in input order. The two record methods write count
 * and timing metrics into separate batch or single fields.
 */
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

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
    // The execution service is taken from the provider on every call rather than kept in a field.
    ProcessExecutionService processExecutionService = legacyServiceProvider.getProcessExecutionService();
    ProcessProperties processProperties = processExecutionService.getProcessProperties(id);
    return DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService,
        DisplayNameFunctionUtils.getResource(locale, "displayNameNoId", processProperties.getName()),
        processProperties.getUuid(), id, Integer.valueOf(22));
  }

  @Override
  Value[] getDisplayArrayFromService(Long[] ids, Locale locale) throws AppianException {
    // Each distinct non-null id is looked up once. The returned array has one entry per input id,
    // in input order, and a null id gets a null string.
    Long[] filteredIds = filterNullIds(ids);
    // Results are keyed by id, so every copy of a repeated id reads the same map entry when the
    // output array is built.
    Map<Long, Value> results = new HashMap<>();
    // Any AppianException from one lookup is not caught here, so a single failing id fails the
    // whole batch.
    for (Long id : filteredIds) {
      results.put(id, getDisplayFromService(id, locale));
    }
    return Arrays.stream(ids).map(id -> id == null ? Type.STRING.valueOf(null) : results.get(id)).toArray(Value[]::new);
  }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
    // The flag picks exactly one field; the other keeps its previous value, and a repeat call
    // overwrites rather than adds.
    if(isBatch) {
      metrics.processDisplayNameBatchCount = count;
    } else {
      metrics.processDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
    // As with the count, only the field picked by the flag is overwritten.
    if(isBatch) {
      metrics.processDisplayNameBatchMillis = millis;
    } else {
      metrics.processDisplayNameMillis = millis;
    }
  }
}
