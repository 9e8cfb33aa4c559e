/*
 * Returns a stored document's text as a string for expressions. eval downloads the requested id
 * and version through the content service and hands the document to getTextContent. getTextContent
 * drops files with unsupported extensions or sizes over the limit, and asks getCharSet to guess
 * the encoding from a first read of the content stream. It then opens a second stream and decodes
 * the bytes with that charset. Failures are logged, not thrown: eval returns null, and the inner
 * steps fall back to an empty string or the default charset.
 */
package com.torneno.designobjectdiffs.functions.document;

import com.torneno.common.config.LegacyServiceProvider;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.common.exceptions.AppianStorageException;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.knowledge.Document;
import com.google.common.collect.Sets;
import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetTextContent extends Function {
    public static final String FN_NAME = "dod_doc_textContent";

    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

    private static final long serialVersionUID = 1L;

    private static final String[] KEYWORDS = new String[]{"id", "version"};
    private static final int NUM_KEYS = KEYWORDS.length;

    // Supported text files are csv, txt, and *.properties files.
    private static final Set<String> SUPPORTED_TEXT_FILE_EXTENSIONS =
            Sets.newHashSet("txt", "csv", "properties");

    // Set size limit: do not process a file larger than 5MB.
    private static final int SIZE_LIMIT = 5 * 1024 * 1024;
    private static final String EMPTY_STRING = "";

    private static final Logger LOG = LoggerFactory.getLogger(GetTextContent.class);

    private final transient LegacyServiceProvider legacyServiceProvider;
    /**
     * Function declares a serialVersionUID, and both fields are transient, so they are not
     * serialized and would be null on a deserialized instance.
     */
    private final transient Supplier<CharsetDetector> charsetDetectorSupplier;

    public GetTextContent(
            LegacyServiceProvider legacyServiceProvider,
            Supplier<CharsetDetector> charsetDetectorSupplier) {
        setKeywords(KEYWORDS);
        this.legacyServiceProvider = legacyServiceProvider;
        this.charsetDetectorSupplier = charsetDetectorSupplier;
    }

    @Override
    public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
        check(value, NUM_KEYS, NUM_KEYS);

        Long id = value[0].longValue();
        Integer version = value[1].intValue();

        ContentService contentService = legacyServiceProvider.getContentService();
        try {
            // Only the first document in the array returned by download is read.
            Document document = contentService.download(id, version, Boolean.FALSE)[0];
            return Type.STRING.valueOf(getTextContent(document));
        } catch (Exception e) {
            String errorMessage = String.format("%s failed on id %d and version %d",
                    FN_NAME, id, version);
            LOG.error(errorMessage, e);
            return Type.NULL.nullValue();
        }
    }

    public String getTextContent(Document document) {
        // For example, a .txt file of exactly 5,242,880 bytes (5 MB) is read, while one byte more,
        // or a .pdf of any size, returns an empty string without the content stream being opened.
        if (!isTextType(document.getExtension()) || document.getBytes() > SIZE_LIMIT) {
            return EMPTY_STRING;
        }

        String uuid = document.getUuid();
        Integer versionId = document.getVersionId();
        try {
            // getCharSet uses up and closes this first stream, which is why a fresh stream is
            // opened below for decoding.
            Charset detectedCharset = getCharSet(document.getInputStream(), document.getDisplayName(), uuid,
                    versionId);

            // Reads the content again, closing that stream too, and decodes it with the detected charset.
            try (InputStream contentStream = document.getInputStream()) {
                return new String(IOUtils.toByteArray(contentStream), detectedCharset);
            }
        } catch (IOException | AppianStorageException e) {
            String errorMessage = String.format("failed to read document %s with version %d.", uuid, versionId);
            LOG.error(errorMessage, e);
            return EMPTY_STRING;
        }
    }

    Charset getCharSet(InputStream is, String name, String uuid, Integer versionId) {
        // This is the default because ISO-8859-1 maps every byte value to a character, so decoding
        // with it cannot fail.
        Charset documentCharSet = StandardCharsets.ISO_8859_1;
        // ICU4j needs a BufferedInputStream.
        try (InputStream docIs = new BufferedInputStream(is)) {
            // ICU4j charset detector; falls back to ISO-8859-1 if nothing is detected.
            CharsetDetector charsetDetector = charsetDetectorSupplier.get();
            charsetDetector.setText(docIs);
            CharsetMatch charsetMatch = charsetDetector.detect();
            // detect can return null when no charset matches, and the default is then kept.
            if (charsetMatch != null) {
                int confidence = charsetMatch.getConfidence();
                String charsetName = charsetMatch.getName();
                LOG.info("detected {} using {} with confidence {}", name, charsetName, confidence);
                // The variable is only assigned once forName succeeds, so an unknown name leaves the
                // default in place.
                documentCharSet = Charset.forName(charsetName);
            }
        } catch (Exception e) {
            // Detection errors are logged, not thrown, and the default charset is returned;
            // try-with-resources has already closed the buffered stream.
            String errorMessage = String.format("failed to read document %s with version %d for charset", uuid, versionId);
            LOG.error(errorMessage, e);
        }
        return documentCharSet;
    }

    static boolean isTextType(String extension) {
        // Lowercasing with Locale.US lets "TXT" or "Csv" match in the same way whatever the
        // server's default locale is.
        return SUPPORTED_TEXT_FILE_EXTENSIONS.contains(extension.toLowerCase(Locale.US));
    }
}
