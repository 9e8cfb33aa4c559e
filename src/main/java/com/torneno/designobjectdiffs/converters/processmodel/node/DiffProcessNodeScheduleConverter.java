package com.torneno.designobjectdiffs.converters.processmodel.node;

import com.torneno.suiteapi.process.ProcessNode;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffProcessNodeTimerDataDto;

/**
 * Converts when a node starts (its delay and recurrence) into the same DTO as a timer's, built by the timer converter.
 */
public class DiffProcessNodeScheduleConverter {
  private final TypeService typeService;
  private final DiffProcessNodeTimerConverter timerConverter;

  public DiffProcessNodeScheduleConverter(DiffProcessNodeTimerConverter timerConverter, TypeService typeService) {
    this.timerConverter = timerConverter;
    this.typeService = typeService;
  }

  /**
   * Null when the node starts at once and does not repeat.
   */
  public DiffProcessNodeTimerDataDto convertSchedulingData(ProcessNode node) {
    if (node.getSchedule() == null && node.getRecurrence() == null) {
      return null;
    }
    DiffProcessNodeTimerDataDto schedulingDto = new DiffProcessNodeTimerDataDto(typeService);
    schedulingDto.setDelay(timerConverter.convertTimerSchedule(node.getSchedule()));
    schedulingDto.setRecurrence(timerConverter.convertTimerRecurrence(node.getRecurrence()));
    return schedulingDto;
  }
}
