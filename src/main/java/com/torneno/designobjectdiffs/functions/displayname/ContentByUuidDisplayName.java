/*
 * Resolves display names for content objects given by uuid, building a name CDT from each item's
 * name, uuid, id and datatype id. The single-uuid path reads the current version through
 * ContentService. The batch path reads all uuids at once through ExtendedContentService and marks
 * missing items as not visible.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.common.config.LegacyServiceProvider;
import com.torneno.content.ContentType;
import com.torneno.content.ExtendedContentService;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.content.Content;
import com.torneno.suiteapi.content.ContentConstants;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.type.TypeService;

import java.util.Locale;

public class ContentByUuidDisplayName extends UuidDisplayNameFunction {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_contentByUuid");

  private final LegacyServiceProvider legacyServiceProvider;

  public ContentByUuidDisplayName(LegacyServiceProvider legacyServiceProvider, TypeService typeService) {
    super(typeService);
    setKeywords(KEYWORDS);
    this.legacyServiceProvider = legacyServiceProvider;
  }

  @Override
  Value getDisplayFromService(String uuid, Locale locale) throws AppianException {
    // Exceptions from the content service propagate to the caller, so this method has no
    // not-visible fallback of its own.
    ContentService contentService = legacyServiceProvider.getContentService();
    Content content = contentService.getVersion(uuid, ContentConstants.VERSION_CURRENT);
    return DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, content.getName(), content.getUuid(), content.getId(), Integer.valueOf(ContentType.getDatatypeId(content).intValue()));
  }

  @Override
  Value[] getDisplayArrayFromService(String[] uuids, Locale locale) throws AppianException {
    ExtendedContentService contentService = legacyServiceProvider.getExtendedContentService();
    // The loop reads contents[i] for uuids[i], relying on the service to return one slot per
    // requested uuid in the same order; a null slot becomes a not-visible CDT without a uuid.
    Content[] contents = contentService.getVersions(uuids, ContentConstants.VERSION_CURRENT);
    Value[] contentNames = new Value[uuids.length];
    for (int i = 0; i < uuids.length; i++) {
      Content content = contents[i];
      contentNames[i] = null != content
          ? DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, content.getName(), content.getUuid(), content.getId(), Integer.valueOf(ContentType.getDatatypeId(content).intValue()))
          : DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
    }
    return contentNames;
  }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
    // Batch and single calls keep separate counters, each overwritten by the latest value.
    if (isBatch) {
      metrics.contentByUuidDisplayNameBatchCount = count;
    } else {
      metrics.contentByUuidDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
    // Batch and single timings are likewise kept apart, each replaced on every call.
    if (isBatch) {
      metrics.contentByUuidDisplayNameBatchMillis = millis;
    } else {
      metrics.contentByUuidDisplayNameMillis = millis;
    }
  }
}
