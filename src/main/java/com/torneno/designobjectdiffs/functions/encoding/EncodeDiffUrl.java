/*
 * Exposes an expression function that packs an object type label, a uuid and two version
 * identifiers, plus an optional connected environment id, into one opaque URL string through
 * OpaqueUrlBuilder. Arguments of an unexpected type are treated as absent. If any of the four
 * required pieces is absent, a null value is returned instead of a URL. The label is turned into a
 * ContentType, and it is that type's numeric id that gets encoded.
 */
package com.torneno.designobjectdiffs.functions.encoding;

import static com.torneno.core.expr.portable.Type.INTEGER;
import static com.torneno.core.expr.portable.Type.NULL;
import static com.torneno.core.expr.portable.Type.STRING;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.monitoring.ReevaluationMetrics.Kind;
import com.torneno.record.ui.ContentUuidWithType.ContentType;
import com.torneno.record.ui.OpaqueUrlBuilder;

public class EncodeDiffUrl extends Function{

    public static final String FN_NAME = "dod_encoding_encodeDiffUrl";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

    /**
     * Keyword order matches the positional indexes 0 to 4 read in eval; the fifth,
     * connectedEnvironmentId, is optional.
     */
    private static final String[] KEYWORDS = new String[]{"type", "uuid", "leftVersion", "rightVersion", "connectedEnvironmentId"};

    private final OpaqueUrlBuilder opaqueUrlBuilder;

    public EncodeDiffUrl(OpaqueUrlBuilder opaqueUrlBuilder) {
        this.opaqueUrlBuilder = opaqueUrlBuilder;
        this.setKeywords(KEYWORDS);
    }

    public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext appianScriptContext) {
        check(value, 4, 5);

        // Only STRING arguments are accepted for type and uuid; anything else, such as an integer
        // uuid, becomes null and leads to the null result below.
        String contentTypeStr = value[0].getType() == STRING ? value[0].getValue().toString() : null;
        String uuid = value[1].getType() == STRING ? value[1].getValue().toString() : null;
        String leftVersion = null;
        Type leftVersionType = value[2].getType();
        // Versions accept INTEGER or STRING, so integer 3 and string "3" both become "3" and
        // encode identically.
        if (leftVersionType == INTEGER || leftVersionType == STRING) {
            leftVersion = value[2].getValue().toString();
        }
        String rightVersion = null;
        Type rightVersionType = value[3].getType();
        if (rightVersionType == INTEGER || rightVersionType == STRING) {
            rightVersion = value[3].getValue().toString();
        }

        if (contentTypeStr==null || uuid==null || leftVersion==null|| rightVersion==null) {
            return NULL.nullValue();
        }

        // The label must be in the form ContentType.getLabel produces, which is what DecodeDiffUrl
        // returns under its type key.
        ContentType type = ContentType.valueFromLabel(contentTypeStr);
        String opaqueUrl;
        // Both a missing fifth argument and an explicit null one use the overload without an
        // environment id.
        if (value.length==4 || (value.length==5 && value[4].isNull())) {
            opaqueUrl = opaqueUrlBuilder.makeDiffObjectOpaque(type.getId(), uuid, leftVersion, rightVersion);
        } else {
            // The cast expects the fifth argument's underlying value to be an Integer.
            Integer connectedEnvironmentId = (Integer) value[4].getValue();
            opaqueUrl = opaqueUrlBuilder.makeDiffObjectOpaque(type.getId(), uuid, leftVersion, rightVersion, connectedEnvironmentId);
        }
        return STRING.valueOf(opaqueUrl);
    }

    @Override
    public Kind getMetricsKind() {
        return Kind.SYSTEM_RULE;
    }
}
