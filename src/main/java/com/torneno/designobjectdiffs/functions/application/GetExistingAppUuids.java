/*
 * Filters a list of UUIDs down to those for which the content service returns an id, keeping input
 * order. The id lookup runs in an admin context, and its result array is read position by position
 * against the input.
 */
package com.torneno.designobjectdiffs.functions.application;

import com.torneno.common.config.LegacyServiceProvider;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suiteapi.content.ContentService;

import java.util.ArrayList;

public class GetExistingAppUuids extends Function {
  private final static String[] KEYWORDS = { "uuids" };
  public static final Id FN_ID = new Id(Domain.SYS, "dod_app_getExistingAppUuids");
  private LegacyServiceProvider legacyServiceProvider;

  public GetExistingAppUuids(LegacyServiceProvider legacyServiceProvider) {
    setKeywords(KEYWORDS);
    this.legacyServiceProvider = legacyServiceProvider;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, KEYWORDS.length, KEYWORDS.length);
    ContentService contentService = legacyServiceProvider.getContentService();
    String[] uuids = (String[]) value[0].getValue();
    // ids is read index for index against uuids, so entry i decides whether uuids[i] is kept.
    Long[] ids = SpringSecurityContextHelper.runAsAdmin(() -> contentService.getIdsByUuid(uuids));

    ArrayList<String> existingUuids = new ArrayList<>();
    for (int i = 0; i < ids.length; i++) {
      // A null id drops the UUID; matching duplicates are all kept, and empty input returns an
      // empty list.
      if (ids[i] != null) {
        existingUuids.add(uuids[i]);
      }
    }
    return Type.LIST_OF_STRING.valueOf(existingUuids.toArray(new String[0]));
  }
}
