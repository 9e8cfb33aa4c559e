/*
 * Expression function that loads a process model's latest published version by uuid and returns it
 * converted to a DiffProcessModelDto typed value. The uuid is resolved to an id, and then the
 * latest published version is fetched. Only a version whose status is 2 is converted; otherwise
 * the result is a typed null. Any exception from the lookup or the conversion becomes an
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

public class GetProcessModelLatestVersion extends Function {
  private static final long serialVersionUID = 1L;
  public static final String FN_NAME = "dod_getprocessmodellatestversion";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);
  transient private final ProcessDesignService pds;
  transient private final DiffProcessModelConverter pmConverter;
  public GetProcessModelLatestVersion(DiffProcessModelConverter pmConverter,
      ProcessDesignService processDesignService) {
    pds = processDesignService;
    this.pmConverter = pmConverter;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 1, 1);
    // The uuid is taken from the argument's string form.
    String pmUuid = value[0].toString();

    try {
      Long pmId = pds.getProcessModelIdByUuid(pmUuid);
      ProcessModel processModel = pds.getProcessModelLatestPublishedVersion(pmId);
      // version status 2 marks a published version
      if (processModel != null && processModel.getVersionStatus() == 2 ) {
        DiffProcessModelDto modelDto = pmConverter.convertModel(processModel, evalPath,
            context);
        // The converter receives the evaluation path and context as well as the model.
        return Value.fromTypedValue(modelDto.toTypedValue());
      }
    } catch (Exception e) {
      // Lookup and conversion errors, checked or unchecked, all surface as one runtime error type
      // that keeps the original as its cause.
      throw new AppianRuntimeException(e, ErrorCode.GENERIC_RUNTIME_ERROR);
    }

    // Reached when no model is returned or its status is not 2. This is a null result, not an
    // error.
    return Type.NULL.nullValue();
  }

}
