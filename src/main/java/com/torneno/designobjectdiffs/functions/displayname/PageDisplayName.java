/*
 * Display-name function for portal page ids and lists of them. Each call gets a PageService from
 * the current service context, then looks up one page or requests a result list for the distinct
 * non-null ids. Batch results are matched back to ids by position and result code, and
 * generateDisplayValue turns a page into a visible record, or a null into a not-visible one.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.common.ResultList;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.portal.Page;
import com.torneno.suiteapi.portal.PageService;
import com.torneno.suiteapi.type.TypeService;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PageDisplayName extends LongValueDisplayNameFunction {


  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_portalPage");
  private static final Set<Type> SUPPORTED_SCALAR_TYPE = ImmutableSet.of(Type.PAGE);
  private static final Set<Type> SUPPORTED_LIST_TYPE = ImmutableSet.of(Type.LIST_OF_PAGE);
  private final ServiceContextProvider serviceContextProvider;

  public PageDisplayName(TypeService typeService, ServiceContextProvider serviceContextProvider) {
    super(typeService);
    setKeywords(KEYWORDS);
    this.serviceContextProvider = serviceContextProvider;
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
    // The service is located per call from serviceContextProvider instead of being held in a
    // field, so it follows the context current at evaluation time.
    PageService pageService = ServiceLocator.getPageService(serviceContextProvider.get());
    Page page = pageService.getPage(id);
    return generateDisplayValue(locale, id, page);
  }

  @Override
  Value[] getDisplayArrayFromService(Long[] ids, Locale locale) {
    PageService pageService = ServiceLocator.getPageService(serviceContextProvider.get());
    final int size = ids.length;
    Long[] idsFiltered = filterNullIds(ids);
    ResultList results = pageService.getPagesList(idsFiltered);
    Integer[] resultCodes = results.getResultCodes();
    Object[] resultObjects = results.getResults();
    Value[] returnDisplays = new Value[size];
    // createPageResultMap pairs each code and object with idsFiltered by index, so the three
    // arrays must stay aligned.
    Map<Long, Page> resultMap = createPageResultMap(resultCodes, resultObjects, idsFiltered);

    for(int i=0; i < size; i++) {
      Long id = ids[i];
      if (id != null) {
        // resultMap.get gives null for ids whose result code was not positive, and
        // generateDisplayValue turns that into a not-visible record.
        returnDisplays[i] = generateDisplayValue(locale, id, resultMap.get(id));
      } else {
        // A null input id gives a null string value rather than a record.
        returnDisplays[i] = Type.STRING.valueOf(null);
      }
    }
    return returnDisplays;
  }

  /**
   * A null page gives a not-visible record with no uuid; otherwise the record holds the page name
   * and uuid, the requested id and type code 15.
   */
  private Value generateDisplayValue(Locale locale, Long id, Page page) {
    if (page == null) {
      return DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
    } else {
      return DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, page.getName(), page.getUuid(), id, Integer.valueOf(15));
    }
  }

  /**
   * Loops over resultCodes, and only a positive code adds idsFiltered[i] with resultObjects[i] to
   * the map; example: codes [1, 0] for ids [5, 8] map only 5.
   */
  private Map<Long, Page> createPageResultMap(Integer[] resultCodes, Object[] resultObjects, Long[] idsFiltered) {
    final int size = resultCodes.length;
    Map<Long, Page> resultMap = Maps.newHashMap();
    for(int i = 0; i < size; i++) {
      Long id = idsFiltered[i];
      Integer resultCode = resultCodes[i];
      if ( resultCode > 0 ) {
        resultMap.put(id, (Page) resultObjects[i]);
      }
    }
    return resultMap;
  }

  /**
   * Batch and single counts go to separate fields, and each call overwrites the stored value.
   */
  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics diffMetrics, boolean isBatchMethod, int count) {
    if (isBatchMethod) {
      diffMetrics.pageDisplayNameBatchCount = count;
    } else {
      diffMetrics.pageDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics diffMetrics, boolean isBatchMethod, int millis) {
    if (isBatchMethod) {
      diffMetrics.pageDisplayNameBatchMillis = millis;
    } else {
      diffMetrics.pageDisplayNameMillis = millis;
    }
  }
}
