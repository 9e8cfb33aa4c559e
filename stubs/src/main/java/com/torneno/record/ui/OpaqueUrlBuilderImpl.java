/* Stand-in for the host: the opaque diff identifier is its parts, each written with its length, encoded as
 * URL-safe base64 behind a version marker. */
package com.torneno.record.ui;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class OpaqueUrlBuilderImpl implements OpaqueUrlBuilder {
  private static final String MARKER = "d1";

  public static class DiffIdentifierTuple {
    public final int contentTypeId;
    public final String uuid;
    public final String leftVersionId;
    public final String rightVersionId;
    public final Integer connectedEnvironmentId;
    public final boolean isCreatedByProcessModeler;

    public DiffIdentifierTuple(int contentTypeId, String uuid, String leftVersionId, String rightVersionId,
        Integer connectedEnvironmentId, boolean isCreatedByProcessModeler) {
      this.contentTypeId = contentTypeId;
      this.uuid = uuid;
      this.leftVersionId = leftVersionId;
      this.rightVersionId = rightVersionId;
      this.connectedEnvironmentId = connectedEnvironmentId;
      this.isCreatedByProcessModeler = isCreatedByProcessModeler;
    }
  }

  @Override
  public String makeDiffObjectOpaque(int contentTypeId, String uuid, String leftVersionId, String rightVersionId) {
    return encode(new DiffIdentifierTuple(contentTypeId, uuid, leftVersionId, rightVersionId, null, false));
  }

  @Override
  public String makeDiffObjectOpaque(int contentTypeId, String uuid, String leftVersionId, String rightVersionId, Integer connectedEnvironmentId) {
    return encode(new DiffIdentifierTuple(contentTypeId, uuid, leftVersionId, rightVersionId, connectedEnvironmentId, false));
  }

  private static String encode(DiffIdentifierTuple tuple) {
    byte[][] texts = {bytes(tuple.uuid), bytes(tuple.leftVersionId), bytes(tuple.rightVersionId)};
    int size = 4 + 1 + 4 + 1;
    for (byte[] text : texts) {
      size += 4 + text.length;
    }
    ByteBuffer buffer = ByteBuffer.allocate(size).putInt(tuple.contentTypeId);
    for (byte[] text : texts) {
      buffer.putInt(text.length).put(text);
    }
    buffer.put((byte) (tuple.connectedEnvironmentId == null ? 0 : 1)).putInt(tuple.connectedEnvironmentId == null ? 0 : tuple.connectedEnvironmentId);
    buffer.put((byte) (tuple.isCreatedByProcessModeler ? 1 : 0));
    return MARKER + Base64.getUrlEncoder().withoutPadding().encodeToString(buffer.array());
  }

  private static byte[] bytes(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  @Override
  public DiffIdentifierTuple makeDiffObjectTransparent(String opaqueUrl) {
    if (!opaqueUrl.startsWith(MARKER)) {
      throw new IllegalArgumentException("Not an opaque diff identifier: " + opaqueUrl);
    }
    ByteBuffer buffer = ByteBuffer.wrap(Base64.getUrlDecoder().decode(opaqueUrl.substring(MARKER.length())));
    int contentTypeId = buffer.getInt();
    String[] texts = new String[3];
    for (int i = 0; i < texts.length; i++) {
      byte[] text = new byte[buffer.getInt()];
      buffer.get(text);
      texts[i] = new String(text, StandardCharsets.UTF_8);
    }
    boolean hasEnvironment = buffer.get() == 1;
    int environmentId = buffer.getInt();
    boolean createdByProcessModeler = buffer.get() == 1;
    if (buffer.hasRemaining()) {
      throw new IllegalArgumentException("Not an opaque diff identifier: " + opaqueUrl);
    }
    return new DiffIdentifierTuple(contentTypeId, texts[0], texts[1], texts[2], hasEnvironment ? environmentId : null, createdByProcessModeler);
  }
}
