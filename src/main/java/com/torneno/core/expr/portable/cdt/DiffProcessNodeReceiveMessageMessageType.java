package com.torneno.core.expr.portable.cdt;

/**
 * The kind of message a receive-message event takes.
 */
public enum DiffProcessNodeReceiveMessageMessageType {
  PROCESS_TO_PROCESS,
  EXTERNAL_TO_PROCESS,
  EMAIL
}
