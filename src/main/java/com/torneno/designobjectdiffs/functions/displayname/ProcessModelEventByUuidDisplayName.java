/*
 * Turns process model event uuids into sensitive-name display values through
 * getEventsByPersistentId. The single path sends a one-element array and reads the first result.
 * The batch path sends all uuids at once and walks the results by position. In both paths a null
 * event yields the not-visible value.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.common.ResultList;
import com.torneno.suiteapi.process.ProcessDesignService;
import com.torneno.suiteapi.process.events.Event;
import com.torneno.suiteapi.type.TypeService;

import java.util.Locale;

public class ProcessModelEventByUuidDisplayName extends UuidDisplayNameFunction {

  public static final Id FN_ID = new Id(Domain.SYS, "dod_displayName_processModelEventByUuid");

  private final ProcessDesignService processDesignService;

  public ProcessModelEventByUuidDisplayName(ProcessDesignService processDesignService, TypeService typeService) {
    super(typeService);
    setKeywords(KEYWORDS);
    this.processDesignService = processDesignService;
  }

  @Override
  Value getDisplayFromService(String uuid, Locale locale){
    ResultList events = processDesignService.getEventsByPersistentId(new String[]{uuid});
    Event event = (Event) events.getResults()[0];
    // A null result means the event is not visible, as in the batch path.
    if (event == null) {
      return DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
    }

    // The single path puts the event's own persistent id in the value, while the batch path uses
    // the requested uuid.
    return DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, event.getName(),
        event.getPersistentId(), event.getId(), Integer.valueOf(33));
  }

  @Override
  Value[] getDisplayArrayFromService(String[] uuids, Locale locale){
    ResultList events = processDesignService.getEventsByPersistentId(uuids);
    // The loop bound is the number of results returned, and result i is paired with uuids[i] and
    // eventNames[i].
    int maxEvents = events.getNumResults();

    Value[] eventNames = new Value[uuids.length];
    for(int i = 0; i < maxEvents; i++) {
      // getResults is called again on every pass, and its entry i is cast to an Event.
      Event event = (Event) events.getResults()[i];
      if(event == null) {
        eventNames[i] = DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
      } else {
        // The requested uuid at the same position is used here, rather than the event's persistent
        // id.
        eventNames[i] = DisplayNameFunctionUtils.generateSensitiveNameCdt(locale, typeService, event.getName(),
            uuids[i], event.getId(), Integer.valueOf(33));
      }
    }
    return eventNames;
  }

  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics metrics, boolean isBatch, int count) {
    // The flag picks exactly one field to overwrite; the other is left unchanged.
    if (isBatch) {
      metrics.processModelEventByUuidDisplayNameBatchCount = count;
    } else {
      metrics.processModelEventByUuidDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics metrics, boolean isBatch, int millis) {
    // As with the count, a repeat call replaces the stored milliseconds rather than adding to
    // them.
    if (isBatch) {
      metrics.processModelEventByUuidDisplayNameBatchMillis = millis;
    } else {
      metrics.processModelEventByUuidDisplayNameMillis = millis;
    }
  }
}
