/*
 * Resolves display names for content objects given by Long id, for the nine content types in
 * SUPPORTED_SCALAR_TYPE and their list types. The single-id path loads the current version through
 * ContentService and builds a name CDT, except that the system rules and community roots yield a
 * null string. The batch path drops null ids, loads the rest in one getVersions call and pairs
 * each requested id with its result by position. It then walks the original array, so the output
 * keeps the input's length and order. The two supported-type getters are overrides for
 * LongValueDisplayNameFunction.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.common.config.LegacyServiceProvider;
import com.torneno.content.ContentType;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.content.Content;
import com.torneno.suiteapi.content.ContentConstants;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.type.TypeService;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * DisplayNameFunction implementation for content objects such as applications, communities, connected systems,
 * documents, folders, interfaces, knowledge centers, integrations and rule folders.
 * <p>
 * The id parameter can either be a scalar Long id or a List&lt;Long&gt; of ids, and
 * the function returns either a CDT of the display name or a List&lt;CDT&gt; of the display
 * names.
 * <p>
 * For details of the display name CDT see {@link DisplayNameFunctionUtils#generateSensitiveNameCdt}.
 */
public class ContentDisplayName extends LongValueDisplayNameFunction {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_contentDisplay");

  private static final Set<Type> SUPPORTED_SCALAR_TYPE = ImmutableSet.of(
      Type.APPLICATION,
      Type.COMMUNITY,
      Type.CONNECTED_SYSTEM,
      Type.DOCUMENT,
      Type.FOLDER,
      Type.INTERFACE,
      Type.KNOWLEDGE_CENTER,
      Type.OUTBOUND_INTEGRATION,
      Type.RULE_FOLDER
  );

  /**
   * Derived from the scalar set, so adding a type above also accepts its list form; for example
   * FOLDER also admits listOf(FOLDER).
   */
  private static final Set<Type> SUPPORTED_LIST_TYPE = SUPPORTED_SCALAR_TYPE
      .stream()
      .map(Type::listOf)
      .collect(Collectors.toSet());

  final LegacyServiceProvider legacyServiceProvider;

  public ContentDisplayName(LegacyServiceProvider legacyServiceProvider,
      TypeService typeService) {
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
  public Value getDisplayFromService(Long id, Locale locale) throws AppianException {
    ContentService contentService = legacyServiceProvider.getContentService();
    Content content = contentService.getVersion(id, ContentConstants.VERSION_CURRENT);
    String uuid = content.getUuid();
    // These two root uuids get a null string in place of a name CDT, so the roots show no name.
    if ("SYSTEM_RULES_ROOT".equals(uuid) || "SYSTEM_COMMUNITY_ROOT".equals(uuid)) {
      return Type.STRING.valueOf(null);
    }
    return DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, content.getName(), content.getUuid(), content.getId(), Integer.valueOf(ContentType.getDatatypeId(content).intValue()));
  }

  @Override
  Value[] getDisplayArrayFromService(Long[] ids, Locale locale) throws AppianException {
    int size = ids.length;
    // Only non-null ids are sent to getVersions; null ids are answered in the loop below without a
    // lookup.
    Long[] nonNullIds = filterNullIds(ids);
    ContentService contentService = legacyServiceProvider.getContentService();
    Content[] results = contentService.getVersions(nonNullIds, ContentConstants.VERSION_CURRENT);
    Map<Long, Content> resultMap = createInputIdContentMap(nonNullIds, results);

    // For ids {5, null, 7}, slot 1 gets a null string, while slots 0 and 2 read their content from
    // resultMap; an id whose content is missing gets a not-visible CDT.
    Value[] returnDisplays = new Value[size];
    for (int i = 0; i < size; i++) {
      Long id = ids[i];
      if (id != null) {
        Content content = resultMap.get(id);
        if (content != null) {
          // The CDT uses the requested id rather than content.getId(), unlike the single-id path.
          returnDisplays[i] = DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, content.getName(), content.getUuid(), id, Integer.valueOf(ContentType.getDatatypeId(content).intValue()));
        } else {
          returnDisplays[i] = DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
        }
      } else {
        returnDisplays[i] = Type.STRING.valueOf(null);
      }
    }
    return returnDisplays;
  }

  /**
   * Pairs filteredIds[i] with contents[i], so contents must hold at least as many entries as
   * filteredIds; a repeated id keeps the content of its last position, and every slot with that id
   * reads the same entry.
   */
  private Map<Long, Content> createInputIdContentMap(Long[] filteredIds, Content[] contents) {
    int size = filteredIds.length;
    Map<Long, Content> inputIdContentMap = Maps.newHashMapWithExpectedSize(size);
    for (int i = 0; i < size; i++) {
      inputIdContentMap.put(filteredIds[i], contents[i]);
    }
    return inputIdContentMap;
  }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
    // Separate batch and single fields, overwritten on each call.
    if (isBatch) {
      metrics.contentDisplayNameBatchCount = count;
    } else {
      metrics.contentDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
    if (isBatch) {
      metrics.contentDisplayNameBatchMillis = millis;
    } else {
      metrics.contentDisplayNameMillis = millis;
    }
  }
}
