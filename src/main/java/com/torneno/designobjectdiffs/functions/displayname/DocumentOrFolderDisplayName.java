/*
 * Display-name function for documents and folders, single or in the mixed document-or-folder list
 * type, reusing ContentDisplayName for the lookups. It declares which scalar and list types it
 * accepts, unwraps list input into Long ids, and records its own count and timing fields in
 * DiffMetrics.
 */
package com.torneno.designobjectdiffs.functions.displayname;

import com.torneno.common.config.LegacyServiceProvider;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.functions.framework.DiffMetrics;
import com.torneno.suiteapi.type.TypeService;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Set;

public class DocumentOrFolderDisplayName extends ContentDisplayName {

  public final static Id FN_ID = new Id(Domain.SYS, "dod_displayName_documentOrFolder");
  private static final Set<Type> SUPPORTED_SCALAR_TYPE = ImmutableSet.of(Type.DOCUMENT, Type.FOLDER);
  private static final Set<Type> SUPPORTED_LIST_TYPE = ImmutableSet.of(Type.LIST_OF_DOCUMENT_OR_FOLDER);

  public DocumentOrFolderDisplayName(final LegacyServiceProvider serviceProvider, TypeService typeService) {
    super(serviceProvider, typeService);
  }

  @Override
  Set<Type> getSupportedType() {
    return SUPPORTED_SCALAR_TYPE;
  }

  @Override
  Set<Type> getSupportedListType() {
    return SUPPORTED_LIST_TYPE;
  }

  @Override
  Long[] getIdListFromInputValue(Value inputValue) {
    // List input holds Variant wrappers rather than plain Integers, so each one is unwrapped;
    // example: [Variant(12), null] becomes [12L, null].
    Variant[] documentOrFolders = (Variant[]) inputValue.getValue();
    return Arrays.stream(documentOrFolders)
        .map(documentOrFolder -> getIdFromDocumentOrFolder(documentOrFolder))
        .toArray(Long[]::new);
  }

  @Override
  Long getIdFromInputValue(Value inputValue) {
    // A single document or folder holds its Integer id itself, not a Variant, so it is read as any
    // other Integer id.
    return super.getIdFromInputValue(inputValue);
  }

  /**
   * A null wrapper, or a wrapper holding null, gives a null id; otherwise the wrapped value is
   * cast to Integer and widened to Long.
   */
  private Long getIdFromDocumentOrFolder(Variant wrapper) {
    if (wrapper == null || wrapper.isNull()) {
      return null;
    }
    return Long.valueOf((Integer) wrapper.getValue());
  }

  /**
   * Batch and single calls write separate fields, and each call overwrites the field rather than
   * adding to it, so the last recorded count wins.
   */
  @Override
  public void recordDisplayNameCountDiffMetric(DiffMetrics diffMetrics, boolean isBatchMethod, int count) {
    if (isBatchMethod) {
      diffMetrics.documentOrFolderDisplayNameBatchCount = count;
    } else {
      diffMetrics.documentOrFolderDisplayNameCount = count;
    }
  }

  @Override
  public void recordDisplayNameMillisDiffMetric(DiffMetrics diffMetrics, boolean isBatchMethod, int millis) {
    if (isBatchMethod) {
      diffMetrics.documentOrFolderDisplayNameBatchMillis = millis;
    } else {
      diffMetrics.documentOrFolderDisplayNameMillis = millis;
    }
  }
}
