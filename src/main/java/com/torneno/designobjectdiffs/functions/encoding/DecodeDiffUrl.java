/*
 * Exposes an expression function that turns one opaque diff URL string back into a dictionary
 * describing the compared object. eval hands the string to the injected OpaqueUrlBuilder and maps
 * the decoded content type id to a ContentType. It fills in the identifying fields only when that
 * type is in SUPPORTED_OBJECT_TYPES. Every other outcome returns a dictionary with success false
 * and type "object": a non-string argument, an unsupported type, or an exception caught while
 * decoding.
 */
package com.torneno.designobjectdiffs.functions.encoding;

import static com.torneno.core.expr.portable.Type.INTEGER;
import static com.torneno.core.expr.portable.Type.STRING;
import static com.torneno.core.expr.portable.Value.FALSE;
import static com.torneno.core.expr.portable.Value.TRUE;
import static com.torneno.record.ui.ContentUuidWithType.ContentType.*;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.monitoring.ReevaluationMetrics.Kind;
import com.torneno.core.util.FluentDictionary;
import com.torneno.record.ui.ContentUuidWithType.ContentType;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.record.ui.OpaqueUrlBuilderImpl.DiffIdentifierTuple;
import com.google.common.collect.ImmutableSet;

import org.apache.log4j.Logger;

public class DecodeDiffUrl extends Function{

    public static final String FN_NAME = "dod_encoding_decodeDiffUrl";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

    /**
     * Content types that count as a successful decode; a URL that decodes cleanly but names a type
     * outside this set still yields the default failure dictionary.
     */
    public static final ImmutableSet<ContentType> SUPPORTED_OBJECT_TYPES = ImmutableSet.<ContentType>builder()
            .add(APPLICATION)
            .add(CONNECTED_SYSTEM)
            .add(CONSTANT)
            .add(DATA_STORE)
            .add(DATATYPE)
            .add(DECISION)
            .add(DOCUMENT)
            .add(DOCUMENT_FOLDER)
            .add(FEED)
            .add(GROUP)
            .add(GROUP_TYPE)
            .add(INTERFACE)
            .add(KNOWLEDGE_CENTER)
            .add(OUTBOUND_INTEGRATION)
            .add(PROCESS_MODEL)
            .add(PROCESS_MODEL_FOLDER)
            .add(PROCESS_REPORT)
            .add(RECORD)
            .add(REPORT)
            .add(RULE)
            .add(RULE_FOLDER)
            .add(SITE)
            .add(WEBAPI)
            .add(PLUGIN)
            .add(PORTAL)
            .add(TRANSLATION_SET)
            .add(TRANSLATION_STRING)
            .build();

    /**
     * Keys of the returned dictionary; TYPE_KEY defaults to "object" and is replaced by the type
     * label only for a supported type.
     */
    private static final String TYPE_KEY = "type";
    private static final String UUID_KEY = "uuid";
    private static final String LEFT_VERSION_KEY = "leftVersion";
    private static final String RIGHT_VERSION_KEY = "rightVersion";
    private static final String CONNECTED_ENVIRONMENT_ID_KEY = "connectedEnvironmentId";
    private static final String IS_CREATED_BY_PROCESS_MODELER_KEY = "isCreatedByProcessModeler";
    private static final String SUCCESS = "success";

    /**
     * Names the single argument; check on the first line of eval requires exactly one.
     */
    private static final String[] KEYWORDS = new String[]{"opaqueUrl"};

    private static final Logger LOG = Logger.getLogger(DecodeDiffUrl.class);

    private final OpaqueUrlBuilder opaqueUrlBuilder;

    public DecodeDiffUrl(OpaqueUrlBuilder opaqueUrlBuilder) {
        this.opaqueUrlBuilder = opaqueUrlBuilder;
        this.setKeywords(KEYWORDS);
    }

    public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext appianScriptContext) {
        check(value, 1, 1);

        Type type = value[0].getType();
        // The dictionary starts out as the failure result, so the non-string path, the
        // unsupported-type path and the caught-exception path can all fall through and return it
        // as built here.
        FluentDictionary decryptionResult = FluentDictionary.create()
                .put(SUCCESS, FALSE)
                .put(TYPE_KEY, STRING.valueOf("object"));

        // Any non-string argument, including a null value, skips decoding entirely and returns the
        // defaults.
        if (type==STRING) {

            try {
                String opaqueUrl = value[0].toString();
                DiffIdentifierTuple diffIdentifierTuple = opaqueUrlBuilder.makeDiffObjectTransparent(opaqueUrl);
                // If the id maps to a type outside SUPPORTED_OBJECT_TYPES, the block below is
                // skipped and the failure defaults are returned.
                ContentType contentType = ContentType.valueFromId(diffIdentifierTuple.contentTypeId);
                if (SUPPORTED_OBJECT_TYPES.contains(contentType)){

                    String contentTypeLabel = contentType.getLabel();
                    // The label stored here is the same form EncodeDiffUrl reads back through
                    // ContentType.valueFromLabel, so a decoded type can be passed straight to the
                    // encoder.
                    decryptionResult.put(TYPE_KEY, STRING.valueOf(contentTypeLabel));

                    String uuid = diffIdentifierTuple.uuid;
                    String leftVersion = diffIdentifierTuple.leftVersionId;
                    String rightVersion = diffIdentifierTuple.rightVersionId;
                    Integer connectedEnvironmentId = diffIdentifierTuple.connectedEnvironmentId;
                    boolean isCreatedByProcessModeler = diffIdentifierTuple.isCreatedByProcessModeler;

                    // SUCCESS is written again as TRUE on the same dictionary, and the remaining
                    // tuple fields are added only on this path, so callers should check success
                    // before reading uuid or the versions.
                    return decryptionResult
                            .put(SUCCESS, TRUE)
                            .put(UUID_KEY, STRING.valueOf(uuid))
                            .put(LEFT_VERSION_KEY, STRING.valueOf(leftVersion))
                            .put(RIGHT_VERSION_KEY, STRING.valueOf(rightVersion))
                            .put(CONNECTED_ENVIRONMENT_ID_KEY, INTEGER.valueOf(connectedEnvironmentId))
                            .put(IS_CREATED_BY_PROCESS_MODELER_KEY, isCreatedByProcessModeler ? TRUE : FALSE)
                            .toValue();
                }

            } catch (Exception e) {
                // SUCCESS is written as FALSE again and the exception is logged, not rethrown. If
                // the failure came after the type label was stored, the returned failure result
                // carries that label instead of "object".
                decryptionResult.put(SUCCESS, FALSE);
                LOG.error(e);
            }
        }
        return decryptionResult.toValue();
    }

    @Override
    public Kind getMetricsKind() {
        return Kind.SYSTEM_RULE;
    }

}
