/*
 * Turns report UUIDs into sensitive-name values for the uuid-based display-name function. A single
 * UUID is fetched directly from the UI container service. A batch is first mapped to ids, fetched
 * in one call, then matched back to the input order by UUID. Each container found yields its name,
 * UUID, id and a number chosen by whether it is a task report. Empty UUIDs and UUIDs with no
 * matching container yield the not-visible value. Count and timing metrics go to the
 * report-by-UUID fields of DiffMetrics, kept separately for batch and single calls.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import static com.torneno.designobjectdiffs.functions.displayname.DisplayNameFunctionUtils.generateSensitiveNameCdt;
import static com.torneno.designobjectdiffs.functions.displayname.DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.string.Strings;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.uicontainer.UiContainer;
import com.torneno.uicontainer.service.UiContainerService;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public class ReportByUuidDisplayName extends UuidDisplayNameFunction {
  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_reportByUuid");

  private final UiContainerService uiContainerService;

  public ReportByUuidDisplayName(UiContainerService uiContainerService, TypeService typeService) {
    super(typeService);
    setKeywords(KEYWORDS);
    this.uiContainerService = uiContainerService;
  }

  @Override
  Value getDisplayFromService(String uuid, Locale locale) throws AppianException {
    // Any exception from the service propagates, and UuidDisplayNameFunction.getDisplayName turns
    // it into a not-visible name built from the error.
    UiContainer uiContainer = uiContainerService.get(uuid);
    return generateSensitiveNameCdt(
        locale,
        typeService,
        uiContainer.getName(),
        uiContainer.getUuid(),
        uiContainer.getId(),
        getReportType(uiContainer));

  }

  @Override
  Value[] getDisplayArrayFromService(String[] uuids, Locale locale) {
    // Only the map's values are used below; a UUID the service does not map simply finds no
    // container in the later search.
    Map<String, Long> idsFromUuids = uiContainerService.getIdsFromUuids(uuids);

    Value[] displayNames = new Value[uuids.length];

    // Wrapping the ids in a HashSet drops duplicates, so each id is requested once even if the
    // same UUID appears several times.
    List<UiContainer> uiContainers = uiContainerService.get(new HashSet<>(idsFromUuids.values()));

    for(int i = 0; i < uuids.length; i++) {
      String currentUuid = uuids[i];

      if(Strings.isNullOrEmpty(currentUuid)) {
        displayNames[i] = getNotVisibleSensitiveNameCdt(typeService);
      } else {
        // Linear search over the fetched containers for every input, so the cost grows with inputs
        // times results; repeated input UUIDs each match the same container.
        Optional<UiContainer> uc = uiContainers.stream().filter(uiContainer -> currentUuid.equals(uiContainer.getUuid())).findAny();
        displayNames[i] = uc.isPresent() ?
            generateSensitiveNameCdt(
                locale,
                typeService,
                uc.get().getName(),
                uc.get().getUuid(),
                uc.get().getId(),
                getReportType(uc.get()))
            : getNotVisibleSensitiveNameCdt(typeService);
      }
    }

    return displayNames;
  }

  private int getReportType(UiContainer report) {
    // Task reports get 218 and all other containers get 220; the value is passed as the last
    // argument to generateSensitiveNameCdt.
    return report.isTaskReport() ? 218 : 220;
 }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
    // Batch and single calls write separate fields, and each call overwrites its field with the
    // latest count rather than adding to it.
    if (isBatch) {
      metrics.reportByUuidDisplayNameBatchCount = count;
    } else {
      metrics.reportByUuidDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
    if (isBatch) {
      metrics.reportByUuidDisplayNameBatchMillis = millis;
    } else {
      metrics.reportByUuidDisplayNameMillis = millis;
    }
  }
}
