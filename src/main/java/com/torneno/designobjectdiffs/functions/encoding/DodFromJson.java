package com.torneno.designobjectdiffs.functions.encoding;

import com.torneno.core.API;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Value;
import com.torneno.object.action.IxDocumentManager;
import com.torneno.suiteapi.type.TypeService;

/**
 * Expression function that parses JSON text into a Value using types from TypeService. It is the
 * counterpart of DodToJson.
 */
public class DodFromJson extends Function {

    public static final Id FN_ID = new Id(Domain.SYS, "dod_encoding_fromJson");
    private static final String[] KEYWORDS = new String[]{ "jsonText" };
    private static final String JSON_PARSING_ERROR_TEXT = "Error parsing JSON results";
    private final TypeService typeService;

    public DodFromJson(TypeService typeService) {
        this.setKeywords(KEYWORDS);
        this.typeService = typeService;
    }

    /**
     * Executes the fromJson Function behavior.
     * <p>
     * Throws a RuntimeException if it fails to parse the data.
     * 
     * @param evalPath EvalPath associated with the invocation
     * @param parameters Values passed as parameters; the first is the JSON text
     * @param context AppianScriptContext in which the function is invoked
     * @return A Value created from the parsing of the JSON text.
     */
    @Override
    public Value eval(final EvalPath evalPath, final Value[] parameters, AppianScriptContext context) {
        // Exactly one argument, since KEYWORDS has a single entry.
        check(parameters, 1, KEYWORDS.length);

        try {
            // The argument is read through toString, so a non-string value is parsed from its
            // string form.
            return API.typedValueToValue(IxDocumentManager.fromJson(parameters[0].toString(), typeService));
        } catch (Exception e) {
            // Unlike DecodeDiffUrl, parse failures are raised to the caller, and the cause is
            // wrapped so its message is kept.
            throw new RuntimeException(JSON_PARSING_ERROR_TEXT, e);
        }
    }
}
