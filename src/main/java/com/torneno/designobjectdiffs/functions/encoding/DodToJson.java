package com.torneno.designobjectdiffs.functions.encoding;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.expr.server.ServerAPI;
import com.torneno.object.action.IxDocumentManager;
import com.torneno.suiteapi.type.TypeService;

/**
 * Expression function that serializes a diff object value to JSON text. It is the counterpart of
 * DodFromJson.
 */
public class DodToJson extends Function {

    public static final Id FN_ID = new Id(Domain.SYS, "dod_encoding_toJson");
    private static final String[] KEYWORDS = new String[]{ "diffObject" };
    private final TypeService typeService;

    public DodToJson(TypeService typeService) {
        this.setKeywords(KEYWORDS);
        this.typeService = typeService;
    }

    /**
     * Executes the toJson function behavior.
     *
     * @param evalPath EvalPath associated with the invocation
     * @param parameters Values passed as parameters
     * @param context AppianScriptContext in which the function is invoked
     * @return the JSON text of the first parameter as a string value
     */
    @Override
    public Value eval(EvalPath evalPath, Value[] parameters, AppianScriptContext context) {
        // Exactly one argument, since KEYWORDS has a single entry.
        check(parameters, 1, KEYWORDS.length);
        // The Value is converted to a TypedValue first for IxDocumentManager. Exceptions are not
        // caught here and reach the caller.
        String jsonText = IxDocumentManager.toJson(ServerAPI.valueToTypedValue(parameters[0]), typeService);
        return Type.STRING.valueOf(jsonText);
    }
}
