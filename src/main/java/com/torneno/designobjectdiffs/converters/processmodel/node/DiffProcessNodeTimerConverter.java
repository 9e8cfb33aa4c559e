/*
 * Converts timer event triggers into timer DTOs with an optional delay, an optional recurrence and
 * optional conditions. The delay comes from the Schedule, either an absolute expression or a
 * relative interval reduced to a unit name and a textual amount. The recurrence stores the time
 * zone and time, then uses the integer interval type to select one of five helpers that build a
 * period-specific DTO and attach it as intervalData. convertTimerData reads only a node's first
 * pre-trigger, while convertTimerTrigger is public so the special-node converter can reuse it for
 * escalations and event-trigger lists. TypeService is the only state, used to construct every DTO.
 */
package com.torneno.designobjectdiffs.converters.processmodel.node;

import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverterUtils;
import com.torneno.suiteapi.process.Interval;
import com.torneno.suiteapi.process.ProcessNode;
import com.torneno.suiteapi.process.Recurrence;
import com.torneno.suiteapi.process.RecurringInterval;
import com.torneno.suiteapi.process.Schedule;
import com.torneno.suiteapi.process.events.EventTrigger;
import com.torneno.suiteapi.process.events.TimerEventTrigger;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffProcessNodeConditionDto;
import com.torneno.type.cdt.DiffProcessNodeTimerDailyDto;
import com.torneno.type.cdt.DiffProcessNodeTimerDataDto;
import com.torneno.type.cdt.DiffProcessNodeTimerDelayDto;
import com.torneno.type.cdt.DiffProcessNodeTimerIntervalDto;
import com.torneno.type.cdt.DiffProcessNodeTimerMonthlyDto;
import com.torneno.type.cdt.DiffProcessNodeTimerRecurrenceDto;
import com.torneno.type.cdt.DiffProcessNodeTimerWeeklyDto;
import com.torneno.type.cdt.DiffProcessNodeTimerYearlyDto;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.ObjectUtils;

public class DiffProcessNodeTimerConverter {
  private final TypeService typeService;

  public DiffProcessNodeTimerConverter(TypeService typeService) {
    this.typeService = typeService;
  }

  public DiffProcessNodeTimerDataDto convertTimerData(ProcessNode node) {
    EventTrigger[] preTriggers = node.getPreTriggers();
    // Only the first pre-trigger is considered; a missing or non-timer first trigger yields null
    // rather than an empty DTO.
    if (preTriggers.length > 0) {
      EventTrigger trigger = preTriggers[0];
      if (trigger instanceof TimerEventTrigger) {
        return convertTimerTrigger(((TimerEventTrigger) trigger));
      }
    }
    return null;
  }

  /**
   * Builds a DiffProcessNodeTimerDataDto from an input TimerEventTrigger
   *
   * @param trigger
   * @return {@link DiffProcessNodeTimerDataDto}
   */
  public DiffProcessNodeTimerDataDto convertTimerTrigger(TimerEventTrigger trigger) {
    DiffProcessNodeTimerDataDto timerDataDto = new DiffProcessNodeTimerDataDto(typeService);

    Recurrence recurrence = trigger.getRecurrence();
    // A null recurrence converts to null, so a one-shot timer ends up with a null recurrence
    // field.
    DiffProcessNodeTimerRecurrenceDto recurrenceDto = convertTimerRecurrence(recurrence);
    timerDataDto.setRecurrence(recurrenceDto);

    // Likewise a null schedule gives a null delay, so recurrence and delay are independent and
    // either may be absent.
    DiffProcessNodeTimerDelayDto delayDto = convertTimerSchedule(trigger.getSchedule());
    timerDataDto.setDelay(delayDto);

    List<DiffProcessNodeConditionDto> conditions =
        DiffProcessModelConverterUtils.convertNodeConditions(typeService, trigger);
    // Null or empty condition lists leave the field unset instead of storing an empty list.
    if (!ObjectUtils.isEmpty(conditions)) {
      timerDataDto.setConditions(conditions);
    }

    return timerDataDto;
  }

  /**
   * Construct a new {@link DiffProcessNodeTimerDelayDto}
   *
   * @param schedule to convert into a {@link DiffProcessNodeTimerDelayDto}
   * @return {@link DiffProcessNodeTimerDelayDto}
   */
  DiffProcessNodeTimerDelayDto convertTimerSchedule(Schedule schedule) {
    if (schedule == null) {
      return null;
    }
    boolean isAbsoluteDelay = schedule.isAbsoluteDelay();
    DiffProcessNodeTimerDelayDto delayDto = new DiffProcessNodeTimerDelayDto(typeService);
    // An absolute delay carries only its expression and no interval unit; a relative delay gets
    // both a unit and an expression set by the helper below.
    if (isAbsoluteDelay) {
      delayDto.setDelayType("ABSOLUTE");
      delayDto.setExpression(schedule.getAbsoluteExpression());
    } else {
      delayDto.setDelayType("RELATIVE");
      Interval relativeInterval = schedule.getRelativeInterval();
      setRelativeDelayFields(delayDto, relativeInterval);
    }
    return delayDto;
  }

  /**
   * Helper method to set intervalUnit and Expression fields of the delayDto
   *
   * @param delayDto
   * @param relativeInterval
   */
  private void setRelativeDelayFields(DiffProcessNodeTimerDelayDto delayDto, Interval relativeInterval) {
    String interval = null;
    String expression = null;
    // The first populated field wins, checking each unit's literal before its expression and units
    // in the order minute, hour, day, month. For example, minInterval 30 with hourInterval 2 gives
    // unit MIN and expression "30". Expressions that are null, empty or only whitespace are
    // skipped.
    if (relativeInterval.getMinInterval() != null) {
      interval = "MIN";
      // Numeric literals are turned into strings so the expression field holds either a literal
      // amount or an expression as text.
      expression = relativeInterval.getMinInterval().toString();
    } else if (StringUtils.isNotBlank(relativeInterval.getMinIntervalExpr())) {
      interval = "MIN";
      expression = relativeInterval.getMinIntervalExpr();
    } else if (relativeInterval.getHourInterval() != null) {
      interval = "HOUR";
      expression = relativeInterval.getHourInterval().toString();
    } else if (StringUtils.isNotBlank(relativeInterval.getHourIntervalExpr())) {
      interval = "HOUR";
      expression = relativeInterval.getHourIntervalExpr();
    } else if (relativeInterval.getDayInterval() != null) {
      interval = "DAY";
      expression = relativeInterval.getDayInterval().toString();
    } else if (StringUtils.isNotBlank(relativeInterval.getDayIntervalExpr())) {
      interval = "DAY";
      expression = relativeInterval.getDayIntervalExpr();
    } else if (relativeInterval.getMonthInterval() != null) {
      interval = "MONTH";
      expression = relativeInterval.getMonthInterval().toString();
    } else if (StringUtils.isNotBlank(relativeInterval.getMonthIntervalExpr())) {
      interval = "MONTH";
      expression = relativeInterval.getMonthIntervalExpr();
    } else {
      // An interval with none of the eight fields populated cannot be described, so the whole
      // timer conversion fails here.
      throw new IllegalArgumentException(
          "Interval not supported: " + relativeInterval.getClass().getName());
    }
    delayDto.setIntervalUnit(interval);
    delayDto.setExpression(expression);
  }

  /**
   * Constructs a new DiffProcessNodeTimerRecurrenceDto from a given recurrence.
   *
   * @param recurrence
   * @return {@link DiffProcessNodeTimerRecurrenceDto}
   */
  DiffProcessNodeTimerRecurrenceDto convertTimerRecurrence(Recurrence recurrence) {
    if (recurrence == null) {
      return null;
    }
    RecurringInterval recurringInterval = recurrence.getRecurringInterval();
    DiffProcessNodeTimerRecurrenceDto recurrenceDto =
        new DiffProcessNodeTimerRecurrenceDto(typeService);
    recurrenceDto.setTimeZone(recurrence.getTimeZoneId());
    recurrenceDto.setTimeZoneExpr(recurrence.getTimeZoneIdExpr());
    // The recurring interval is dereferenced without a check, so a recurrence must always come
    // with one or this line throws NullPointerException.
    recurrenceDto.setTime(recurringInterval.getTime());
    recurrenceDto.setTimeExpr(recurringInterval.getTimeExpr());
    int intervalType = recurringInterval.getIntervalType();
    recurrenceDto.setIntervalType(intervalType);
    // interval types: 0 interval, 1 daily, 2 weekly, 3 monthly, 4 yearly
    switch (intervalType) {
      case 0:
        // Each helper mutates and returns the same DTO, so this reassignment keeps the same object
        // and is kept only for uniformity.
        recurrenceDto = setIntervalProperties(recurrenceDto, recurringInterval.getInterval());
        break;
      case 1:
        recurrenceDto = setDailyProperties(recurrenceDto, recurringInterval.getDaily());
        break;
      case 2:
        recurrenceDto = setWeeklyProperties(recurrenceDto, recurringInterval.getWeekly());
        break;
      case 3:
        recurrenceDto = setMonthlyProperties(recurrenceDto, recurringInterval.getMonthly());
        break;
      case 4:
        recurrenceDto = setYearlyProperties(recurrenceDto, recurringInterval.getYearly());
        break;
      // Any other interval type keeps the DTO with its intervalType stored but no intervalData,
      // instead of failing.
      default:
        break;
    }
    return recurrenceDto;
  }

  /**
   * Helper method to build a DiffProcessNodeTimerDailyDto and then set it as the {@link
   * DiffProcessNodeTimerRecurrenceDto}.intervalData
   *
   * @param recurrenceDto
   * @param daily
   * @return {@link DiffProcessNodeTimerRecurrenceDto}
   */
  private DiffProcessNodeTimerRecurrenceDto setDailyProperties(
      DiffProcessNodeTimerRecurrenceDto recurrenceDto, RecurringInterval.Daily daily) {
    DiffProcessNodeTimerDailyDto dailyDto = new DiffProcessNodeTimerDailyDto(typeService);
    // The day count and its expression are both copied, so either may be null depending on how the
    // timer was configured.
    dailyDto.setInterval(daily.getDayInterval());
    dailyDto.setIntervalExpr(daily.getDayIntervalExpr());
    // The every-weekday setting is stored in the DTO's daily flag.
    dailyDto.setDaily(daily.getEveryWeekday());
    recurrenceDto.setIntervalData(dailyDto);

    return recurrenceDto;
  }

  /**
   * Helper method to build a DiffProcessNodeTimerWeeklyDto and then set it as the {@link
   * DiffProcessNodeTimerRecurrenceDto}.intervalData
   *
   * @param recurrenceDto
   * @param weekly
   * @return {@link DiffProcessNodeTimerRecurrenceDto}
   */
  private DiffProcessNodeTimerRecurrenceDto setWeeklyProperties(
      DiffProcessNodeTimerRecurrenceDto recurrenceDto, RecurringInterval.Weekly weekly) {
    DiffProcessNodeTimerWeeklyDto weeklyDto = new DiffProcessNodeTimerWeeklyDto(typeService);
    weeklyDto.setInterval(weekly.getWeekInterval());
    weeklyDto.setIntervalExpr(weekly.getWeekIntervalExpr());
    // Lists.newArrayList builds a fresh ArrayList holding the days, so the DTO gets its own list
    // instead of the source container.
    weeklyDto.setDaysOfWeek(Lists.newArrayList(weekly.getDaysOfWeek()));
    recurrenceDto.setIntervalData(weeklyDto);

    return recurrenceDto;
  }

  /**
   * Helper method to build a DiffProcessNodeTimerMonthlyDto and then set it as the {@link
   * DiffProcessNodeTimerRecurrenceDto}.intervalData
   *
   * @param recurrenceDto
   * @param monthly
   * @return {@link DiffProcessNodeTimerRecurrenceDto}
   */
  private DiffProcessNodeTimerRecurrenceDto setMonthlyProperties(
      DiffProcessNodeTimerRecurrenceDto recurrenceDto, RecurringInterval.Monthly monthly) {
    DiffProcessNodeTimerMonthlyDto monthlyDto = new DiffProcessNodeTimerMonthlyDto(typeService);
    monthlyDto.setInterval(monthly.getMonthInterval());
    monthlyDto.setIntervalExpr(monthly.getMonthIntervalExpr());
    monthlyDto.setDayOfMonth(monthly.getDayOfMonth());
    monthlyDto.setDayOfMonthExpr(monthly.getDayOfMonthExpr());
    monthlyDto.setDayOfWeek(monthly.getDayOfWeek());
    // The weekday-based flag goes into weekly, while dayOfWeek and weekType are kept alongside the
    // day-of-month fields so either style of monthly rule can be read back.
    monthlyDto.setWeekly(monthly.getWeekdayBased());
    monthlyDto.setWeekType(monthly.getWeekType());
    recurrenceDto.setIntervalData(monthlyDto);

    return recurrenceDto;
  }

  /**
   * Helper method to build a DiffProcessNodeTimerYearlyDto and then set it as the {@link
   * DiffProcessNodeTimerRecurrenceDto}.intervalData
   *
   * @param recurrenceDto
   * @param yearly
   * @return {@link DiffProcessNodeTimerRecurrenceDto}
   */
  private DiffProcessNodeTimerRecurrenceDto setYearlyProperties(
      DiffProcessNodeTimerRecurrenceDto recurrenceDto, RecurringInterval.Yearly yearly) {
    DiffProcessNodeTimerYearlyDto yearlyDto = new DiffProcessNodeTimerYearlyDto(typeService);
    // The yearly DTO's interval and intervalExpr fields receive the day of month and its
    // expression, not a count of years.
    yearlyDto.setInterval(yearly.getDayOfMonth());
    yearlyDto.setIntervalExpr(yearly.getDayOfMonthExpr());
    yearlyDto.setDayOfWeek(yearly.getDayOfWeek());
    yearlyDto.setMonth(yearly.getMonth());
    // As in the monthly case, the weekday-based flag becomes weekly and is stored together with
    // the week type and day of week.
    yearlyDto.setWeekly(yearly.getWeekdayBased());
    yearlyDto.setWeekType(yearly.getWeekType());
    recurrenceDto.setIntervalData(yearlyDto);

    return recurrenceDto;
  }

  /**
   * Helper method to build a DiffProcessNodeTimerIntervalDto and then set it as the {@link
   * DiffProcessNodeTimerRecurrenceDto}.intervalData
   *
   * @param recurrenceDto
   * @param interval
   * @return {@link DiffProcessNodeTimerRecurrenceDto}
   */
  private DiffProcessNodeTimerRecurrenceDto setIntervalProperties(
      DiffProcessNodeTimerRecurrenceDto recurrenceDto, Interval interval) {
    DiffProcessNodeTimerIntervalDto intervalDto = new DiffProcessNodeTimerIntervalDto(typeService);
    // Hours are checked before minutes here, the reverse of the relative-delay order, and each
    // literal before its expression. For example, hourInterval 2 gives hourly true and interval 2,
    // while a blank hour expression with minInterval 15 gives hourly false and interval 15.
    if (interval.getHourInterval() != null) {
      intervalDto.setHourly(true);
      intervalDto.setInterval(interval.getHourInterval().intValue());
    } else if (StringUtils.isNotBlank(interval.getHourIntervalExpr())) {
      intervalDto.setHourly(true);
      intervalDto.setIntervalExpr(interval.getHourIntervalExpr());
    } else if (interval.getMinInterval() != null) {
      intervalDto.setHourly(false);
      intervalDto.setInterval(interval.getMinInterval().intValue());
    } else if (StringUtils.isNotBlank(interval.getMinIntervalExpr())) {
      intervalDto.setHourly(false);
      intervalDto.setIntervalExpr(interval.getMinIntervalExpr());
    }
    // The interval DTO is attached even when no branch matched, leaving hourly, interval and
    // intervalExpr at their defaults instead of throwing.
    recurrenceDto.setIntervalData(intervalDto);

    return recurrenceDto;
  }
}
