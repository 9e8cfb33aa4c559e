/*
 * Turns process model ids into sensitive-name display values. The single path fetches a full model
 * and chooses its name using both the requested locale and the site's primary locale. The batch
 * path drops null ids, fetches descriptors in one call, and keeps only descriptors with result
 * code 1, in a map keyed by the requested id. Each input position then reads that map. A null id
 * gives a null string, a missing id gives the not-visible value, and a found id gives the
 * descriptor's name for the requested locale. The metric methods write batch or single fields
 * chosen by the flag.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.ap2.portal.SiteLocaleSettingsProvider;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverterUtils;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.common.ResultList;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.process.ProcessDesignService;
import com.torneno.suiteapi.process.ProcessModel;
import com.torneno.suiteapi.type.TypeService;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ProcessModelDisplayName extends LongValueDisplayNameFunction {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_processModel");

  private static final Set<Type> SUPPORTED_SCALAR_TYPE = ImmutableSet.of(Type.PROCESS_MODEL);

  private static final Set<Type> SUPPORTED_LIST_TYPE = ImmutableSet.of(Type.LIST_OF_PROCESS_MODEL);

  private final ProcessDesignService processDesignService;
  /**
   * Read on each single lookup to get the site's primary locale, which is passed with the
   * requested locale when choosing a name.
   */
  private final SiteLocaleSettingsProvider siteLocaleSettingsProvider;

  public ProcessModelDisplayName(ProcessDesignService processDesignService, SiteLocaleSettingsProvider siteLocaleSettingsProvider, TypeService typeService) {
    super(typeService);
    setKeywords(KEYWORDS);
    this.processDesignService = processDesignService;
    this.siteLocaleSettingsProvider = siteLocaleSettingsProvider;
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
    // Any AppianException from getProcessModel reaches the caller unchanged.
    return generateDisplayValue(locale, processDesignService.getProcessModel(id));
  }

  @Override
  Value[] getDisplayArrayFromService(Long[] ids, Locale locale) {
    int size = ids.length;
    Long[] filteredIds = filterNullIds(ids);
    // Only non-null ids are sent, so results are paired with filteredIds by position, not with the
    // original ids array.
    ResultList results = processDesignService.getProcessModelDescriptors(filteredIds);

    Integer[] resultCodes = results.getResultCodes();
    Object[] resultObjects = results.getResults();

    Value[] returnDisplays = new Value[size];
    // For ids [3, null, 8] where only 3 returns code 1, the output is [name of 3, null string, not
    // visible].
    Map<Long, ProcessModelResult> resultMap = createProcessModelResultMap(resultCodes, resultObjects, filteredIds, locale);
    //result map may not contain all IDs, so default to a not-visible name if missing
    for(int i = 0; i < size ; i++) {
      Long id = ids[i];
      if(id != null) {
        returnDisplays[i] = generateDisplayValue(locale, resultMap.get(id));
      } else {
        returnDisplays[i] = Type.STRING.valueOf(null);
      }
    }

    return returnDisplays;
  }

  /*
   * Generate the display value for a Process Model, using the name for the given locale or the site's primary locale.
   */
  private Value generateDisplayValue(Locale locale, ProcessModel processModel) {
    // Unlike the batch path, which reads the descriptor name for the requested locale only, this
    // lookup also passes the primary locale.
    String name = DiffProcessModelConverterUtils.getValueFromLocaleString(processModel.getName(), locale, siteLocaleSettingsProvider.get().getPrimaryLocale());
    return DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, name, processModel.getUuid(), processModel.getId(),
        Integer.valueOf(23));
  }

  private Value generateDisplayValue(Locale locale, ProcessModelResult result) {
    // A null result means the id got no code-1 descriptor, so it is shown as not visible.
    if(result == null) {
      return DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
    }
    return DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, result.getName(), result.getUuid(), result.getId(), Integer.valueOf(23));
  }

  private Map<Long, ProcessModelResult> createProcessModelResultMap(Integer[] resultCodes, Object[] resultObjects, Long[] filteredIds, Locale locale) {
    // The loop length comes from resultCodes, and index i pairs each code with filteredIds[i] and
    // resultObjects[i].
    int size = resultCodes.length;
    Map<Long, ProcessModelResult> resultMap = Maps.newHashMap();
    for (int i = 0; i < size; i++) {
      Long id = filteredIds[i];
      Integer resultCode = resultCodes[i];
      // Only code-1 entries are cast to a descriptor and stored; any other code leaves the id out
      // of the map.
      if (resultCode.intValue() == 1){
        ProcessModel.Descriptor processModelDescriptor = (ProcessModel.Descriptor) resultObjects[i];
        ProcessModelResult result = new ProcessModelResult(processModelDescriptor.getId(),processModelDescriptor.getName().get(locale),processModelDescriptor.getUuid());
        // The key is the requested id, while the stored id is read from the descriptor.
        resultMap.put(id,result);
      }
    }
    return resultMap;
  }

  /**
   * Holds the id, locale-chosen name and uuid taken from one descriptor for the batch path.
   */
  private static class ProcessModelResult {
    private final Long id;
    private final String name;
    private String uuid;

    ProcessModelResult(Long id, String name, String uuid) {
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

    public String getUuid() {
      return uuid;
    }
  }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
    // The flag picks exactly one field to overwrite; the other keeps its value.
    if (isBatch) {
      metrics.processModelDisplayNameBatchCount = count;
    } else {
      metrics.processModelDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
    if (isBatch) {
      metrics.processModelDisplayNameBatchMillis = millis;
    } else {
      metrics.processModelDisplayNameMillis = millis;
    }
  }
}
