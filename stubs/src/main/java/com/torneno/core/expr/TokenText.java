/* Stand-in for the host: the source text of a parsed token. */
package com.torneno.core.expr;

public class TokenText {
  private final String text;

  public TokenText(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  @Override
  public String toString() {
    return text;
  }
}
