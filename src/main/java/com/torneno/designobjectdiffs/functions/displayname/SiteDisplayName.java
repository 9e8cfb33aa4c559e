/*
 * Resolves site ids, scalar or list, into sensitive-name values through the site service. A single
 * lookup turns privilege and not-found failures into the not-visible value. A list lookup fetches
 * all non-null ids at once, indexes them by id and rebuilds the answer in input order. Every
 * generated name carries the requested id and the constant 236. Count and timing metrics go to
 * site-specific DiffMetrics fields, split by batch or single call.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import static com.torneno.core.expr.portable.Type.LIST_OF_SITE;
import static com.torneno.core.expr.portable.Type.SITE;
import static com.torneno.core.expr.portable.Type.STRING;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.string.Strings;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.sites.Site;
import com.torneno.sites.SiteSummary;
import com.torneno.sites.backend.SiteService;
import com.torneno.suiteapi.type.TypeService;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class SiteDisplayName extends LongValueDisplayNameFunction {
  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_site");

  /**
   * Only the SITE type is accepted as a scalar, and only LIST_OF_SITE as a list.
   */
  private static final Set<Type> SUPPORTED_SCALAR_TYPE = ImmutableSet.of(SITE);
  private static final Set<Type> SUPPORTED_LIST_TYPE = ImmutableSet.of(LIST_OF_SITE);

  private final SiteService siteService;

  public SiteDisplayName(SiteService siteService, TypeService typeService) {
    super(typeService);
    setKeywords(KEYWORDS);
    this.siteService = siteService;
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
  Value getDisplayFromService(Long id, Locale locale) {
    try {
      // Only InsufficientPrivilegesException and ObjectNotFoundException are caught here; any
      // other unchecked exception propagates to the caller.
      SiteSummary siteSummary = siteService.get(id);
      // The caller's id is used rather than one read from the summary, and 236 is the last
      // argument for every site.
      return DisplayNameFunctionUtils.generateSensitiveNameCdt(
          locale,
          typeService,
          siteSummary.getName(),
          siteSummary.getUuid(),
          id,
          236);
    } catch (InsufficientPrivilegesException | ObjectNotFoundException e) {
      return DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
    }

  }

  @Override
  Value[] getDisplayArrayFromService(Long[] ids, Locale locale) {
    int size = ids.length;
    Long[] filteredIds = filterNullIds(ids);
    // The set drops duplicate ids, so each site is fetched once however often it appears in the
    // input.
    List<Site> results = siteService.get(Sets.newHashSet(filteredIds));
    // Keyed by Site::getId; Collectors.toMap throws IllegalStateException if two returned sites
    // share an id.
    Map<Long, Site> resultMap = results.stream()
        .collect(Collectors.toMap(Site::getId, Function.identity()));
    Value[] returnDisplays = new Value[size];

    //preserve order and add blanks for null items into result from db
    for (int i = 0; i < size; i++) {
      Long id = ids[i];
      if (id != null) {
        Site result = resultMap.get(id);
        // A returned site whose name is null or empty is shown as not visible, the same as a site
        // the service did not return.
        returnDisplays[i] = result != null && !Strings.isNullOrEmpty(result.getName())
            ? DisplayNameFunctionUtils.generateSensitiveNameCdt(
            locale,
            typeService,
            result.getName(),
            result.getUuid(),
            id,
            236)
            : DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
      } else {
        // Null ids keep their position as a null STRING, so the output length always equals the
        // input length.
        returnDisplays[i] = STRING.valueOf(null);
      }
    }

    return returnDisplays;
  }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
    // The batch and single fields are kept apart, and each call overwrites the stored count.
    if (isBatch) {
      metrics.siteDisplayNameBatchCount = count;
    } else {
      metrics.siteDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
    if (isBatch) {
      metrics.siteDisplayNameBatchMillis = millis;
    } else {
      metrics.siteDisplayNameMillis = millis;
    }
  }

}
