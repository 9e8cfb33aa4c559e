/*
 * Expression function that loads a specific version of a process model from its uuid and a version
 * string, and returns it converted to a DiffProcessModelDto typed value. Unlike the latest-version
 * function, it converts any non-null version regardless of the version's status. A missing version
 * gives a typed null. Any exception from the lookup or the conversion becomes an
 * AppianRuntimeException with a generic error code.
 */
package com.torneno.designobjectdiffs.functions.processmodel;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverter;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.process.ProcessDesignService;
import com.torneno.suiteapi.process.ProcessModel;
import com.torneno.type.cdt.DiffProcessModelDto;

public class GetProcessModelVersion extends Function {
  private static final long serialVersionUID = 1L;
  public static final String FN_NAME = "dod_getprocessmodelversion";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);
  transient private final ProcessDesignService pds;
  transient private final DiffProcessModelConverter pmConverter;

  public GetProcessModelVersion(DiffProcessModelConverter pmConverter,
      ProcessDesignService processDesignService) {
    pds = processDesignService;
    this.pmConverter = pmConverter;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    // Two arguments are read: value[0] is the process model uuid and value[1] is the version.
    check(value, 2, 2);
    String processModelUuid = value[0].toString();
    // The version is passed to getProcessModelVersion in its string form, whatever type the caller
    // supplied.
    String version = value[1].toString();

    try {
      Long processModelId = pds.getProcessModelIdByUuid(processModelUuid);
      ProcessModel processModel = pds.getProcessModelVersion(processModelId, version);
      if (processModel != null) {
        DiffProcessModelDto modelDto = pmConverter.convertModel(processModel, evalPath,
            context);
        return Value.fromTypedValue(modelDto.toTypedValue());
      }
    } catch (Exception e) {
      // Wrapping gives callers a single runtime error type that keeps the original exception as
      // its cause.
      throw new AppianRuntimeException(e, ErrorCode.GENERIC_RUNTIME_ERROR);
    }

    // Reached only when the service returns no model for that id and version.
    return Type.NULL.nullValue();
  }
}
