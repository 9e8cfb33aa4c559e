/* Stand-in for the host: parses the expression language's small core: text ("a ""b"""), numbers, true/false/null,
 * lists {a, b}, dictionaries {k: v}, calls name(args) with positional or "keyword: value" arguments, the prefixes
 * a!, fn!, rule!, ri!x and local!x from the bindings, and a bare fn!name (or a!name, rule!name) as a function
 * reference value. */
package com.torneno.core.expr;

import com.torneno.core.Data;
import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.exceptions.ExpressionRuntimeException;
import com.torneno.core.expr.exceptions.ParseTreeException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.tree.Args;
import com.torneno.core.expr.tree.SpecialFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ParseFactory {
  private final String text;
  private int pos;

  private ParseFactory(String text) {
    this.text = text;
  }

  public static Tree create(String expression) throws ParseTreeException {
    ParseFactory parser = new ParseFactory(expression);
    Tree tree = parser.expression();
    parser.skipSpace();
    // This stub parses no infix operators, unlike the host's expression parser, which accepts
    // them; text such as 1 + 2 stops after the 1, and this check then throws "unexpected text" at
    // the +.
    if (parser.pos != expression.length()) {
      throw parser.error("unexpected text");
    }
    return tree;
  }

  private ParseTreeException error(String what) {
    return new ParseTreeException("Could not parse the expression: " + what + " at position " + (pos + 1) + " of: " + text);
  }

  private void skipSpace() {
    while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
      pos++;
    }
  }

  private boolean accept(char c) {
    skipSpace();
    if (pos < text.length() && text.charAt(pos) == c) {
      pos++;
      return true;
    }
    return false;
  }

  private void expect(char c) throws ParseTreeException {
    if (!accept(c)) {
      throw error("'" + c + "' expected");
    }
  }

  private static boolean isNameChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '!' || c == '.';
  }

  private Tree expression() throws ParseTreeException {
    skipSpace();
    if (pos >= text.length()) {
      throw error("a value expected");
    }
    char c = text.charAt(pos);
    if (c == '"') {
      return new Literal(Type.STRING.valueOf(string()));
    }
    if (Character.isDigit(c) || c == '-') {
      int start = pos++;
      while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
        pos++;
      }
      String number = text.substring(start, pos);
      return new Literal(number.contains(".") ? Type.DOUBLE.valueOf(Double.valueOf(number)) : Type.INTEGER.valueOf(Integer.valueOf(number)));
    }
    if (c == '{') {
      pos++;
      return braces();
    }
    if (c == '(') {
      pos++;
      Tree inner = expression();
      expect(')');
      return inner;
    }
    String name = name();
    if (accept('(')) {
      List<Tree> arguments = new ArrayList<>();
      if (!accept(')')) {
        do {
          arguments.add(argument());
        } while (accept(','));
        expect(')');
      }
      return new Call(name, arguments.toArray(new Tree[0]));
    }
    switch (name.toLowerCase()) {
      case "true":
        return new Literal(Value.TRUE);
      case "false":
        return new Literal(Value.FALSE);
      case "null":
        return new Literal(Type.NULL.nullValue());
      default:
        break;
    }
    int bang = name.indexOf('!');
    String prefix = bang < 0 ? "" : name.substring(0, bang).toLowerCase();
    if (prefix.equals("ri") || prefix.equals("local")) {
      return new Binding(new Id(prefix.equals("ri") ? Domain.RI : Domain.LOCAL, name.substring(bang + 1)));
    }
    return new Literal(Type.FUNCTION_REFERENCE.valueOf(new Reference(idOf(name))));
  }

  private String string() throws ParseTreeException {
    StringBuilder value = new StringBuilder();
    pos++;
    while (true) {
      if (pos >= text.length()) {
        throw error("unterminated text");
      }
      char c = text.charAt(pos++);
      if (c == '"') {
        if (pos < text.length() && text.charAt(pos) == '"') {
          value.append('"');
          pos++;
        } else {
          return value.toString();
        }
      } else {
        value.append(c);
      }
    }
  }

  private String name() throws ParseTreeException {
    skipSpace();
    int start = pos;
    while (pos < text.length() && isNameChar(text.charAt(pos))) {
      pos++;
    }
    if (start == pos) {
      throw error("a name expected");
    }
    return text.substring(start, pos);
  }

  /** A keyword argument "name: value", or a value. */
  private Tree argument() throws ParseTreeException {
    int start = pos;
    skipSpace();
    if (pos < text.length() && Character.isLetter(text.charAt(pos))) {
      String name = name();
      if (accept(':')) {
        return new Keyword(name, expression());
      }
    }
    pos = start;
    return expression();
  }

  private Tree braces() throws ParseTreeException {
    if (accept('}')) {
      return new ListNode(new Tree[0]);
    }
    int start = pos;
    skipSpace();
    boolean dictionary = false;
    if (pos < text.length() && (text.charAt(pos) == '"' || Character.isLetter(text.charAt(pos)))) {
      if (text.charAt(pos) == '"') {
        string();
      } else {
        name();
      }
      dictionary = accept(':');
    }
    pos = start;
    List<Tree> items = new ArrayList<>();
    List<String> keys = new ArrayList<>();
    do {
      if (dictionary) {
        skipSpace();
        keys.add(pos < text.length() && text.charAt(pos) == '"' ? string() : name());
        expect(':');
      }
      items.add(expression());
    } while (accept(','));
    expect('}');
    return dictionary ? new DictionaryNode(keys.toArray(new String[0]), items.toArray(new Tree[0])) : new ListNode(items.toArray(new Tree[0]));
  }

  static Id idOf(String name) {
    int bang = name.indexOf('!');
    String prefix = bang < 0 ? "" : name.substring(0, bang).toLowerCase();
    return new Id(prefix.equals("rule") ? Domain.RULE : Domain.SYS, name.substring(bang + 1));
  }

  static final class Literal extends Tree {
    private final Value value;

    Literal(Value value) {
      this.value = value;
    }

    @Override
    public Value eval(EvalPath evalPath, AppianScriptContext context) {
      return value;
    }
  }

  static final class Binding extends Tree {
    private final Id id;

    Binding(Id id) {
      this.id = id;
    }

    @Override
    public Value eval(EvalPath evalPath, AppianScriptContext context) {
      Value value = context.lookup(id);
      if (value == null) {
        throw new ExpressionRuntimeException("Expression evaluation error: " + id + " is not defined");
      }
      return value;
    }
  }

  static final class Keyword extends Tree {
    private final String keyword;
    private final Tree value;

    Keyword(String keyword, Tree value) {
      this.keyword = keyword;
      this.value = value;
    }

    @Override
    public String getKeyword() {
      return keyword;
    }

    @Override
    public Tree getKeywordValue() {
      return value;
    }

    @Override
    public <T> Value<T> eval(EvalPath evalPath, AppianScriptContext context) throws ScriptException {
      return value.eval(evalPath, context);
    }
  }

  static final class ListNode extends Tree {
    private final Tree[] items;

    ListNode(Tree[] items) {
      this.items = items;
    }

    @Override
    public Value eval(EvalPath evalPath, AppianScriptContext context) throws ScriptException {
      Value[] values = new Value[items.length];
      for (int i = 0; i < items.length; i++) {
        values[i] = items[i].eval(evalPath.addPosition(i), context);
      }
      return Data.listOf(values);
    }
  }

  static final class DictionaryNode extends Tree {
    private final String[] keys;
    private final Tree[] items;

    DictionaryNode(String[] keys, Tree[] items) {
      this.keys = keys;
      this.items = items;
    }

    @Override
    public Value eval(EvalPath evalPath, AppianScriptContext context) throws ScriptException {
      Map<String, Value> entries = new LinkedHashMap<>();
      for (int i = 0; i < items.length; i++) {
        entries.put(keys[i], items[i].eval(evalPath, context));
      }
      return Type.DICTIONARY.valueOf(new Dictionary(entries));
    }
  }

  static final class Call extends Tree {
    private final String name;
    private final Tree[] arguments;

    Call(String name, Tree[] arguments) {
      this.name = name;
      this.arguments = arguments;
    }

    @Override
    public Tree[] getChildren() {
      return arguments;
    }

    @Override
    public Value eval(EvalPath evalPath, AppianScriptContext context) throws ScriptException {
      Id id = idOf(name);
      SpecialFactory special = FunctionRegistry.current().findSpecial(id);
      if (special != null) {
        Value result = special.newInstance(new TokenText(name), id, Args.newInstance(name, arguments)).eval(evalPath, context);
        // A special function that gives no value gives the null value.
        return result == null ? Type.NULL.nullValue() : result;
      }
      Evaluable<?> evaluable = FunctionRegistry.current().find(id);
      if (evaluable == null) {
        throw new ExpressionRuntimeException("Expression evaluation error: invalid function or rule name " + name);
      }
      Value[] values = new Value[arguments.length];
      String[] keywords = new String[arguments.length];
      for (int i = 0; i < arguments.length; i++) {
        keywords[i] = arguments[i].getKeyword();
        values[i] = arguments[i].eval(evalPath, context);
      }
      return evaluable.eval(evalPath, keywords, values, context);
    }
  }

  /** A function reference value (fn!name): the function is looked up when it is called. */
  static final class Reference implements Evaluable<Object> {
    private final Id id;

    Reference(Id id) {
      this.id = id;
    }

    @Override
    public String getName() {
      return id.getName();
    }

    @Override
    public Value<Object> eval(EvalPath evalPath, String[] keywords, Value[] arguments, AppianScriptContext context) throws ScriptException {
      Evaluable<?> evaluable = FunctionRegistry.current().find(id);
      if (evaluable == null) {
        throw new ExpressionRuntimeException("Expression evaluation error: invalid function or rule name " + id.getName());
      }
      return (Value<Object>) evaluable.eval(evalPath, keywords, arguments, context);
    }

    @Override
    public String toString() {
      return "fn!" + id.getName();
    }
  }
}
