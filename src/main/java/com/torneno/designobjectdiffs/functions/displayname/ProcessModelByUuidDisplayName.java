/*
 * Turns process model uuids into sensitive-name display values. A single uuid is fetched with
 * getProcessModelByUuid, and its name is read for the requested locale. The batch path first maps
 * all uuids to ids in one call, then fetches the models for those ids in a second call, and builds
 * each entry by position. A null id at a position yields the not-visible value instead of a name.
 * The metric methods store counts and timings in batch or single fields chosen by the flag.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.process.ProcessDesignService;
import com.torneno.suiteapi.process.ProcessModel;
import com.torneno.suiteapi.type.TypeService;

import java.util.Locale;

public class ProcessModelByUuidDisplayName extends UuidDisplayNameFunction {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_processModelByUuid");

  private final ProcessDesignService processDesignService;

  public ProcessModelByUuidDisplayName(ProcessDesignService processDesignService, TypeService typeService) {
    super(typeService);
    setKeywords(KEYWORDS);
    this.processDesignService = processDesignService;
  }

  @Override
  Value getDisplayFromService(String uuid, Locale locale) throws AppianException {
    ProcessModel processModelByUuid = processDesignService.getProcessModelByUuid(uuid);
    return DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, processModelByUuid.getName().get(locale),
        processModelByUuid.getUuid(), processModelByUuid.getId(),
        Integer.valueOf(23));
  }

  @Override
  Value[] getDisplayArrayFromService(String[] uuids, Locale locale) throws AppianException {
    // Ids come back by position, so pmIds[i] and later pms[i] are read as belonging to uuids[i].
    Long[] pmIds = processDesignService.getProcessModelIdsByUuids(uuids);
    ProcessModel[] pms = processDesignService.getProcessModels(pmIds);
    Value[] pmNames = new Value[uuids.length];
    for (int i = 0; i < uuids.length; i++) {
      // The model's name is read only when the id is non-null, so no model is touched for an
      // unresolved uuid.
      pmNames[i] = generateDisplayValue(locale, pmIds[i], pmIds[i] == null ? null : pms[i].getName().get(locale), uuids[i]);
    }
    return pmNames;
  }

  /*
   * A process model without an id is shown as not visible.
   */
  private Value generateDisplayValue(Locale locale, Long id, String name, String uuid) {
    if (id == null) {
      return DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
    }
    // The batch path passes the uuid that was requested rather than one read back from the model.
    return DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, name, uuid, id,
        Integer.valueOf(23));
  }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
    // The flag picks exactly one field to overwrite; the other is left as it was.
    if (isBatch) {
      metrics.processModelByUuidDisplayNameBatchCount = count;
    } else {
      metrics.processModelByUuidDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
    if (isBatch) {
      metrics.processModelByUuidDisplayNameBatchMillis = millis;
    } else {
      metrics.processModelByUuidDisplayNameMillis = millis;
    }
  }
}
