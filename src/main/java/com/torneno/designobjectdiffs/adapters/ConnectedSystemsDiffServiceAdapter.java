/*
 * Implements the connected-systems diff contract by delegating to the diff module's display-name
 * helpers: a content id and locale go to ContentDisplayName, and the placeholder for content the
 * user cannot see is built through DisplayNameFunctionUtils with the injected TypeService.
 */
package com.torneno.designobjectdiffs.adapters;

import com.torneno.connectedsystems.contracts.ConnectedSystemsDiffService;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.displayname.ContentDisplayName;
import com.torneno.designobjectdiffs.functions.displayname.DisplayNameFunctionUtils;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.type.TypeService;

import java.util.Locale;

public class ConnectedSystemsDiffServiceAdapter implements ConnectedSystemsDiffService {
	private final ContentDisplayName contentDisplayName;
	private TypeService typeService;

	public ConnectedSystemsDiffServiceAdapter(final ContentDisplayName contentDisplayName,
						  				final TypeService typeService) {
		this.contentDisplayName = contentDisplayName;
		this.typeService = typeService;
	}

	@Override
	public Value createContentDisplayData(final Long id, Locale locale) throws AppianException {
		// The id and locale are passed through unchanged, and any AppianException from the lookup
		// reaches the caller.
		return contentDisplayName.getDisplayFromService(id, locale);
	}

	@Override
	public Value getNotVisibleDisplayValue() {
		return DisplayNameFunctionUtils.getNotVisibleSensitiveNameCdt(typeService);
	}
}
