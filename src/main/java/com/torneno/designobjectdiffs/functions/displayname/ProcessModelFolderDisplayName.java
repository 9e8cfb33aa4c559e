/*
 * Turns process model folder ids into sensitive-name display values. The single path fetches one
 * folder and combines its name and uuid with the requested id. The batch path drops null ids,
 * fetches folders in one call, and keeps only results with code 1, in a map keyed by the requested
 * id. Each input position then gives a null string for a null id. An id absent from the map gives
 * the not-visible value, and a found id gives the folder's name and uuid. The metric methods write
 * batch or single fields chosen by the flag.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.common.ResultList;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.process.ProcessDesignService;
import com.torneno.suiteapi.process.ProcessModelFolder;
import com.torneno.suiteapi.type.TypeService;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ProcessModelFolderDisplayName extends LongValueDisplayNameFunction {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_processModelFolder");

  private static final Set<Type> SUPPORTED_SCALAR_TYPE = ImmutableSet.of(Type.PROCESS_MODEL_FOLDER);

  private static final Set<Type> SUPPORTED_LIST_TYPE = ImmutableSet.of(Type.LIST_OF_PROCESS_MODEL_FOLDER);

  private final ProcessDesignService processDesignService;

  public ProcessModelFolderDisplayName(ProcessDesignService processDesignService, TypeService typeService) {
    super(typeService);
    setKeywords(KEYWORDS);
    this.processDesignService = processDesignService;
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
    // Any AppianException from getFolder reaches the caller.
    ProcessModelFolder folder = processDesignService.getFolder(id);
    // The id passed in, not one read from the folder, goes into the display value.
    return DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, folder.getName(),
        folder.getUuid(), id, Integer.valueOf(200));
  }

  @Override
  Value[] getDisplayArrayFromService(Long[] ids, Locale locale) {
    int size = ids.length;
    Long[] filteredIds = filterNullIds(ids);
    // Only non-null ids are sent, so the results are paired with filteredIds by position, not with
    // ids.
    ResultList results = processDesignService.getFolders(filteredIds);

    Integer[] resultCodes = results.getResultCodes();
    Object[] resultObjects = results.getResults();

    Value[] returnDisplays = new Value[size];
    Map<Long, ProcessModelFolderResult> resultMap = createProcessModelFolderResultMap(resultCodes, resultObjects, filteredIds);
    //result map may not contain all IDs, so default to a not-visible name if missing
    for(int i = 0; i < size ; i++) {
      Long id = ids[i];
      if(id != null) {
        // For ids [10, 11, null] where only 10 returns code 1, the output is [name of folder 10,
        // not visible, null string].
        returnDisplays[i] = !resultMap.containsKey(id)
            ? DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService)
            : DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, resultMap.get(id).getName(),
            resultMap.get(id).getUuid(), id, Integer.valueOf(200));
      } else {
        returnDisplays[i] = Type.STRING.valueOf(null);
      }
    }
    return returnDisplays;
  }

  private Map<Long, ProcessModelFolderResult> createProcessModelFolderResultMap(Integer[] resultCodes, Object[] resultObjects, Long[] filteredIds) {
    // The loop length comes from resultCodes, and index i pairs each code with filteredIds[i] and
    // resultObjects[i].
    int size = resultCodes.length;
    Map<Long, ProcessModelFolderResult> results = Maps.newHashMap();
    for (int i = 0; i < size; i++) {
      Long id = filteredIds[i];
      Integer resultCode = resultCodes[i];
      // Any other code leaves the id out of the map, which the caller shows as not visible.
      if (resultCode.intValue() == 1){
        ProcessModelFolder processModelFolder = (ProcessModelFolder) resultObjects[i];
        // The stored id is the requested one, the same value used as the map key.
        ProcessModelFolderResult processModelFolderResult = new ProcessModelFolderResult(id,processModelFolder.getName(), processModelFolder.getUuid());
        results.put(id,processModelFolderResult);
      }
    }
    return results;
  }

  /**
   * Holds the requested id with the folder's name and uuid for the batch path.
   */
  private static class ProcessModelFolderResult {
    private final Long id;
    private final String name;
    private final String uuid;

    ProcessModelFolderResult(Long id, String name, String uuid) {
      this.id = id;
      this.name = name;
      this.uuid = uuid;
    }

    Long getId() {
      return id;
    }

    String getName() {
      return name;
    }

    String getUuid() {
      return uuid;
    }
  }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
    // The flag picks exactly one field to overwrite; the other keeps its value.
    if (isBatch) {
      metrics.processModelFolderDisplayNameBatchCount = count;
    } else {
      metrics.processModelFolderDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
    if (isBatch) {
      metrics.processModelFolderDisplayNameBatchMillis = millis;
    } else {
      metrics.processModelFolderDisplayNameMillis = millis;
    }
  }
}
