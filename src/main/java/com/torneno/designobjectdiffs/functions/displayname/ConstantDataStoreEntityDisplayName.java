/*
 * Resolves display names for ids that combine a data store config id with an entity uuid, parsed
 * by DataStoreConfigRepository.CompositeId.valueOf. Input handling, the masked retry and the
 * not-visible fallback come from AbstractDataStoreEntityDisplayName, and the metric methods store
 * counts and timings in the constant data store entity fields of DiffMetrics.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.external.config.DataStoreConfigRepository;
import com.torneno.type.external.config.PersistedDataStoreConfig;

import java.util.Locale;

public class ConstantDataStoreEntityDisplayName extends AbstractDataStoreEntityDisplayName {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_constantDataStoreEntity");

  private static final String[] KEYWORDS = {"ids"};

  ConstantDataStoreEntityDisplayName(DataStoreConfigRepository dataStoreConfigRepository,
      TypeService typeService) {
    super(KEYWORDS[0], dataStoreConfigRepository, typeService);
  }

  @Override
  protected DataStoreAndEntityUuid loadDataStoreConfig(String id, Locale locale, DataStoreConfigRepository repository,
      TypeService typeService) throws Exception {
    // A string that CompositeId cannot parse, or a config the repository cannot load, throws here
    // and is handled by the base class fallback; the entity uuid is not checked against the config
    // at this point.
    DataStoreConfigRepository.CompositeId compositeId = DataStoreConfigRepository.CompositeId.valueOf(id);
    PersistedDataStoreConfig dataStoreConfig = repository.getLatestPublishedVersion(compositeId.dscId);
    return new DataStoreAndEntityUuid(dataStoreConfig, compositeId.entityUuid);
  }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
    // isBatch selects between the batch and single-call fields; each call overwrites the previous
    // value rather than adding to it.
    if (isBatch) {
      metrics.constantDataStoreEntityDisplayNameBatchCount = count;
    } else {
      metrics.constantDataStoreEntityDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
    // Timings follow the same split as counts, with the latest millis replacing any earlier value.
    if (isBatch) {
      metrics.constantDataStoreEntityDisplayNameBatchMillis = millis;
    } else {
      metrics.constantDataStoreEntityDisplayNameMillis = millis;
    }
  }
}
