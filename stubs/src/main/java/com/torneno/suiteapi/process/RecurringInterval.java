/* Stand-in for the host: the repeat of a recurrence; interval types 0 interval, 1 daily, 2 weekly, 3 monthly,
 * 4 yearly, each with its own part. */
package com.torneno.suiteapi.process;

public class RecurringInterval {
  public String time;
  public String timeExpr;
  public int intervalType;
  public Interval interval;
  public Daily daily;
  public Weekly weekly;
  public Monthly monthly;
  public Yearly yearly;

  public String getTime() {
    return time;
  }

  public String getTimeExpr() {
    return timeExpr;
  }

  public int getIntervalType() {
    return intervalType;
  }

  public Interval getInterval() {
    return interval;
  }

  public Daily getDaily() {
    return daily;
  }

  public Weekly getWeekly() {
    return weekly;
  }

  public Monthly getMonthly() {
    return monthly;
  }

  public Yearly getYearly() {
    return yearly;
  }

  public static class Daily {
    public Integer dayInterval;
    public String dayIntervalExpr;
    public Boolean everyWeekday;

    public Integer getDayInterval() {
      return dayInterval;
    }

    public String getDayIntervalExpr() {
      return dayIntervalExpr;
    }

    public Boolean getEveryWeekday() {
      return everyWeekday;
    }
  }

  public static class Weekly {
    public Integer weekInterval;
    public String weekIntervalExpr;
    public Integer[] daysOfWeek = new Integer[0];

    public Integer getWeekInterval() {
      return weekInterval;
    }

    public String getWeekIntervalExpr() {
      return weekIntervalExpr;
    }

    public Integer[] getDaysOfWeek() {
      return daysOfWeek;
    }
  }

  /** Shared by monthly and yearly: a day of the month, or a weekday of a week of the month. */
  public static class DayOf {
    public Integer dayOfMonth;
    public String dayOfMonthExpr;
    public Integer dayOfWeek;
    public Boolean weekdayBased;
    public Integer weekType;

    public Integer getDayOfMonth() {
      return dayOfMonth;
    }

    public String getDayOfMonthExpr() {
      return dayOfMonthExpr;
    }

    public Integer getDayOfWeek() {
      return dayOfWeek;
    }

    public Boolean getWeekdayBased() {
      return weekdayBased;
    }

    public Integer getWeekType() {
      return weekType;
    }
  }

  public static class Monthly extends DayOf {
    public Integer monthInterval;
    public String monthIntervalExpr;

    public Integer getMonthInterval() {
      return monthInterval;
    }

    public String getMonthIntervalExpr() {
      return monthIntervalExpr;
    }
  }

  public static class Yearly extends DayOf {
    public Integer month;

    public Integer getMonth() {
      return month;
    }
  }
}
