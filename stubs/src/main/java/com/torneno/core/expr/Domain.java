/* Stand-in for the host: the name spaces of expression identifiers. */
package com.torneno.core.expr;

public enum Domain {
  /** System functions and rules ("a!", "fn!" or no prefix). */
  SYS,
  /** Values of one evaluation flow (bindings). */
  FLOW,
  /** Rule inputs ("ri!"). */
  RI,
  /** Local variables ("local!"). */
  LOCAL,
  /** Rules ("rule!"). */
  RULE
}
