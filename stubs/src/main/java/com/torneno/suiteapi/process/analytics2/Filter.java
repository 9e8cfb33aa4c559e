/* Stand-in for the host: a base filter of a process report; its filter type code tells its class. In the host data a
 * filter names its class by "kind". */
package com.torneno.suiteapi.process.analytics2;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "kind")
@JsonSubTypes({
    @JsonSubTypes.Type(value = RunningFilter.class, name = "running"),
    @JsonSubTypes.Type(value = CompletedFilter.class, name = "completed"),
    @JsonSubTypes.Type(value = LastNCompletedFilter.class, name = "lastNCompleted"),
    @JsonSubTypes.Type(value = LastNDaysFilter.class, name = "lastNDays"),
    @JsonSubTypes.Type(value = OutsideNStandardDeviationsFilter.class, name = "outsideNStandardDeviations"),
    @JsonSubTypes.Type(value = AheadOfScheduleFilter.class, name = "aheadOfSchedule"),
    @JsonSubTypes.Type(value = BehindScheduleFilter.class, name = "behindSchedule"),
    @JsonSubTypes.Type(value = DueTodayFilter.class, name = "dueToday"),
    @JsonSubTypes.Type(value = SimpleColumnFilter.class, name = "column")})
public abstract class Filter {
  private final int filterType;
  private boolean apply;

  protected Filter(int filterType) {
    this.filterType = filterType;
  }

  public int getFilterType() {
    return filterType;
  }

  public boolean getApply() {
    return apply;
  }
}
