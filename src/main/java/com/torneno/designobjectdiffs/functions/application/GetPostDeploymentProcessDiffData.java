/*
 * Reports an application's post-deployment process UUID and its parameter name as a two-key map.
 * The application is fetched by UUID in an admin context, then both values are read from it
 * through PostDeploymentProcessAccessor.
 */
package com.torneno.designobjectdiffs.functions.application;

import com.torneno.applications.PostDeploymentProcessAccessor;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suiteapi.applications.Application;
import com.torneno.suiteapi.applications.ApplicationService;

public class GetPostDeploymentProcessDiffData extends Function {
  public static final Id FN_ID = new Id(Domain.SYS, "dod_app_getPostDplProcessDiffData");
  private static final long serialVersionUID = 1L;

  private static final String[] KEYWORDS = { "appUuid" };
  /**
   * Transient, so the service is left out of the serialized form of this function.
   */
  private final transient ApplicationService applicationService;

  public GetPostDeploymentProcessDiffData(ApplicationService applicationService) {
    this.applicationService = applicationService;
    setKeywords(KEYWORDS);
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 1, 1);
    String appUuid = value[0].toString();
    try {
      Application application = SpringSecurityContextHelper.runAsAdminWithException(() -> applicationService.getApplicationByUuid(appUuid));
      String pmUuid = PostDeploymentProcessAccessor.getPostDeploymentProcess(application);
      String paramName = PostDeploymentProcessAccessor.getPostDeploymentProcessParam(application);
      return returnMap(pmUuid, paramName);
    } catch (Exception e) {
      return returnMap(null, null);
    }
  }

  /**
   * Keys are always pmUuid and param; a null argument becomes a null string value under its key.
   */
  private Value<ImmutableDictionary> returnMap(String pmUuid, String paramName) {
    ImmutableDictionary returnMap = new ImmutableDictionary(
        new String[] { "pmUuid", "param" },
        new Value[] { Type.STRING.valueOf(pmUuid), Type.STRING.valueOf(paramName) });
    return Type.MAP.valueOf(returnMap);
  }

}
