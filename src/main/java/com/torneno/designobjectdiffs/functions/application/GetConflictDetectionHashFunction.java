/*
 * Looks up a diff hash for each design object named by parallel lists of UUIDs and type ids, and
 * returns a map from UUID to string value. eval checks the two arrays. createUuidToDiffHashMap
 * then splits them into aligned batches and asks the search service for each batch's hashes in one
 * call. If any batch throws, all the work is redone one object at a time. The batched path records
 * its elapsed time when it completes, and the one-by-one path always does. Invalid arguments, or a
 * failure that still escapes, yield an empty map.
 */
package com.torneno.designobjectdiffs.functions.application;

import com.torneno.common.monitoring.ProductMetricsAggregatedDataCollector;
import com.torneno.core.configuration.FeatureToggles;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.ix.analysis.index.DesignObjectSearchService;
import com.torneno.ix.analysis.index.IaType;
import com.torneno.ix.analysis.index.TypedUuid;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetConflictDetectionHashFunction extends Function {
  public static final Id FN_ID = new Id(Domain.SYS, "dod_app_getObjectDiffHashes");
  public static final int DEFAULT_BATCH_SIZE = 1000;
  private static final Logger LOG = LoggerFactory.getLogger(GetConflictDetectionHashFunction.class);
  private static final String[] KEYWORDS = { "uuids", "typeIds" };
  private static final long serialVersionUID = 1L;
  private final transient DesignObjectSearchService designObjectSearchService;
  /**
   * Stays at least 1, since setBatchSizeOverride rejects smaller values and Lists.partition needs
   * a positive size.
   */
  private int batchSizeOverride = DEFAULT_BATCH_SIZE;
  private final transient FeatureToggles featureToggles;

  public GetConflictDetectionHashFunction(DesignObjectSearchService designObjectSearchService, FeatureToggles featureToggles) {
    this.designObjectSearchService = designObjectSearchService;
    this.featureToggles = featureToggles;
    setKeywords(KEYWORDS);
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 2, 2);
    // Anything but a string array and an integer array of equal length gives an empty map without
    // logging; equal length keeps the two lists in step when they are partitioned and indexed.
    if (parametersAreValid(value)) {
      try {
        List<String> uuids = Arrays.asList((String[]) value[0].getValue());
        List<Integer> typeIds = Arrays.asList((Integer[]) value[1].getValue());
        Map<String, Value> uuidToDiffHashMap = createUuidToDiffHashMap(uuids, typeIds);
        return Type.MAP.valueOf(ImmutableDictionary.of(uuidToDiffHashMap));
      } catch (Exception any) {
        LOG.error(String.format("Failed to get diff hashes for improved conflict detection: %s", any.getLocalizedMessage()), any);
      }
    }
    return Type.MAP.valueOf(ImmutableDictionary.empty());
  }

  private boolean parametersAreValid(Value[] value) {
    return (value[0].getValue() instanceof String[] && value[1].getValue() instanceof Integer[] && value[0].getLength() == value[1].getLength());
  }

  private Map<String, Value> createUuidToDiffHashMap(List<String> uuids, List<Integer> typeIds) {
    try {
      long nanoStartTime = System.nanoTime();
      int size = uuids.size();
      int batchSize = batchSizeOverride;
      Map<String, Value> uuidToDiffHashMap = new HashMap<>(size);
      // Equal lengths make the partitions line up: 2500 entries with size 1000 give parts of 1000,
      // 1000 and 500 in each list, and part i of both describes the same objects.
      List<List<String>> listsOfUuids = Lists.partition(uuids, batchSize);
      List<List<Integer>> listsOfTypeIds = Lists.partition(typeIds, batchSize);
      for (int i = 0; i < listsOfUuids.size(); i++) {
        List<String> listOfUuids = listsOfUuids.get(i);
        List<Integer> listOfTypeIds = listsOfTypeIds.get(i);
        uuidToDiffHashMap.putAll(createUuidToDiffHashMapBatched(listOfUuids, listOfTypeIds));
      }
      long elapsedTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoStartTime);
      ProductMetricsAggregatedDataCollector.recordData("deploymentMgr.prepPackage.timeToGetStatusesBulk", elapsedTime);
      return uuidToDiffHashMap;
    } catch (Exception e) {
      // Hashes from batches that already succeeded are dropped; the fallback starts over with the
      // full lists.
      LOG.error("Failed to get batched diff hashes for improved conflict detection. Falling back to gettingdiff hashes one by one");
    }
    return createUuidToDiffHashMapOneByOne(uuids, typeIds);
  }


  /**
   * UUIDs whose type id maps to no IaType get a null string without being queried; the rest are
   * sent in one getDiffHashes call.
   */
  private Map<String, Value> createUuidToDiffHashMapBatched(List<String> uuids, List<Integer> typeIds) {
    int size = uuids.size();
    Map<String, Value> uuidToDiffHashMap = new HashMap<>(size);
    List<TypedUuid> typedUuids = new ArrayList<>();

    for (int i = 0; i < size; i++) {
      String uuid = uuids.get(i);
      IaType iaType = getIaType(typeIds, i);
      if (iaType != null) {
        typedUuids.add(new TypedUuid(iaType, uuid));
      } else {
        LOG.info("Missing IaType for uuid {}", uuid);
        uuidToDiffHashMap.put(uuid, Type.STRING.nullValue());
      }
    }

    Map<TypedUuid, String> diffHashes = designObjectSearchService.getDiffHashes(typedUuids);

    for (int i = 0; i < typedUuids.size(); i++) {
      TypedUuid typedUuid = typedUuids.get(i);
      String uuid = typedUuid.getUuid();
      // A typed UUID missing from the returned map gets a string value built from null.
      Value<String> diffHash = Type.STRING.valueOf(diffHashes.get(typedUuid));
      // Running after the first loop, this overwrites a null entry left by a duplicate of the same
      // UUID that had no IaType.
      uuidToDiffHashMap.put(uuid, diffHash);
    }
    return uuidToDiffHashMap;
  }

  private Map<String, Value> createUuidToDiffHashMapOneByOne(List<String> uuids, List<Integer> typeIds) {
    Long nanoStartTime = System.nanoTime();
    try {
      Map<String, Value> uuidToDiffHashMap = new HashMap<>();
      for (int i = 0; i < uuids.size(); i++) {
        String uuid = uuids.get(i);
        IaType iaType = getIaType(typeIds, i);
        String diffHash = null;

        if (iaType != null) {
          TypedUuid typedUuid = new TypedUuid(iaType, uuid);
          diffHash = designObjectSearchService.getDiffHash(typedUuid);
        }
        uuidToDiffHashMap.put(uuid, Type.STRING.valueOf(diffHash));
      }
      return uuidToDiffHashMap;
    } finally {
      Long elapsedTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoStartTime);
      ProductMetricsAggregatedDataCollector.recordData("deploymentMgr.prepPackage.timeToGetStatusesIndividual", elapsedTime);
    }

  }

  /**
   * Values below 1 return false and leave the size unchanged.
   */
  boolean setBatchSizeOverride(int batchSizeOverride) {
    if (batchSizeOverride < 1) {
      return false;
    }
    this.batchSizeOverride = batchSizeOverride;
    return true;
  }

  /**
   * Resolves the type id through Type.getType to a QName, then to an IaType, or null when none
   * matches.
   */
  private IaType getIaType(List<Integer> typeIds, int i) {
    QName qName = Type.getType(typeIds.get(i)).getQName();
    return IaType.valueOfQNameOrNull(qName);
  }

}
