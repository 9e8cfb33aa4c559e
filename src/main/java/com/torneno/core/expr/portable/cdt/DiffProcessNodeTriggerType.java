package com.torneno.core.expr.portable.cdt;

/**
 * The kind of an event trigger.
 */
public enum DiffProcessNodeTriggerType {
  TIMER,
  RULE,
  RECEIVE_MESSAGE
}
