/* Stand-in for the host: what the host's connected-systems module asks of the diff module. */
package com.torneno.connectedsystems.contracts;

import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.common.exceptions.AppianException;

import java.util.Locale;

public interface ConnectedSystemsDiffService {
  Value createContentDisplayData(Long id, Locale locale) throws AppianException;

  Value getNotVisibleDisplayValue();
}
