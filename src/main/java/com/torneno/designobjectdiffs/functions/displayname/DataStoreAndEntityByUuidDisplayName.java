/*
 * Resolves display names for a composite uuid naming a data store and one of its entities, split
 * by DataStoreConfigRepository.CompositeUuid.valueOf. The base class handles input types, the
 * masked retry and the not-visible fallback, and the metric methods write the by-uuid fields of
 * DiffMetrics.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.external.config.DataStoreConfigRepository;
import com.torneno.type.external.config.PersistedDataStoreConfig;

import java.util.Locale;

public class DataStoreAndEntityByUuidDisplayName extends AbstractDataStoreEntityDisplayName {
  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_dataStoreAndEntityByUuid");

  private static final String[] KEYWORDS = {"uuid"};

  DataStoreAndEntityByUuidDisplayName(DataStoreConfigRepository dataStoreConfigRepository,
      TypeService typeService) {
    super(KEYWORDS[0], dataStoreConfigRepository, typeService);
  }

  @Override
  protected DataStoreAndEntityUuid loadDataStoreConfig(String uuid, Locale locale, DataStoreConfigRepository repository,
      TypeService typeService) throws Exception {
    // The config is looked up by data store uuid rather than by id, always as the latest published
    // version; parse or load failures throw to the base class fallback.
    DataStoreConfigRepository.CompositeUuid compositeUuid = DataStoreConfigRepository.CompositeUuid.valueOf(uuid);
    PersistedDataStoreConfig dataStoreConfig = repository.getLatestPublishedVersion(compositeUuid.dataStoreUuid);
    return new DataStoreAndEntityUuid(dataStoreConfig, compositeUuid.entityUuid);
  }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
    // Batch and single calls write separate fields, replacing any earlier value.
    if (isBatch) {
      metrics.dataStoreAndEntityByUuidDisplayNameBatchCount = count;
    } else {
      metrics.dataStoreAndEntityByUuidDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
    // Timings use the same batch and single split, the latest millis replacing the last.
    if (isBatch) {
      metrics.dataStoreAndEntityByUuidDisplayNameBatchMillis = millis;
    } else {
      metrics.dataStoreAndEntityByUuidDisplayNameMillis = millis;
    }
  }

}
