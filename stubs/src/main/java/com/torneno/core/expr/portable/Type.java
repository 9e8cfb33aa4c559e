/* Stand-in for the host: the expression engine's type, with the system types and the datatypes the TypeService registers. */
package com.torneno.core.expr.portable;

import com.torneno.core.API;
import com.torneno.core.data.Dictionary;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.data.Record;
import com.torneno.core.data.RecordTypeReference;
import com.torneno.core.data.Variant;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.portable.common.Session;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.NamedTypedValue;
import com.torneno.suiteapi.type.TypedValue;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.xml.namespace.QName;

public final class Type<T> implements Serializable {
  public static final String SYSTEM_NAMESPACE = "http://www.torneno.com/ae/types/2009";
  /** List types have the id of their element type plus this offset. */
  public static final long LIST_OFFSET = 1000L;
  private static final Map<Long, Type<?>> BY_ID = new ConcurrentHashMap<>();
  private static final Map<QName, Type<?>> BY_QNAME = new ConcurrentHashMap<>();
  private static final Map<String, Type<?>> BY_UUID = new ConcurrentHashMap<>();

  public static final Type<Object> NULL = system(0L, "Null", Object.class);
  public static final Type<Integer> INTEGER = system(1L, "Integer", Integer.class);
  public static final Type<Double> DOUBLE = system(2L, "Decimal", Double.class);
  public static final Type<String> STRING = system(3L, "Text", String.class);
  public static final Type<String> USERNAME = system(4L, "User", String.class);
  public static final Type<Integer> GROUP = system(5L, "Group", Integer.class);
  public static final Type<Integer> DATE = system(7L, "Date", Integer.class);
  public static final Type<Double> TIMESTAMP = system(9L, "Date and Time", Double.class);
  public static final Type<Integer> DOCUMENT = system(12L, "Document", Integer.class);
  public static final Type<Integer> FOLDER = system(13L, "Folder", Integer.class);
  public static final Type<Integer> KNOWLEDGE_CENTER = system(14L, "Knowledge Center", Integer.class);
  public static final Type<Integer> COMMUNITY = system(26L, "Community", Integer.class);
  public static final Type<Integer> PROCESS_MODEL = system(23L, "Process Model", Integer.class);
  public static final Type<Integer> PROCESS = system(22L, "Process", Integer.class);
  public static final Type<Long> TASK = system(20L, "Task", Long.class);
  public static final Type<Integer> PROCESS_MODEL_FOLDER = system(200L, "Process Model Folder", Integer.class);
  public static final Type<Integer> BOOLEAN = system(25L, "Boolean", Integer.class);
  public static final Type<Integer> PAGE = system(15L, "Portal Page", Integer.class);
  public static final Type<Integer> GROUP_TYPE = system(41L, "Group Type", Integer.class);
  public static final Type<Integer> TASK_REPORT = system(218L, "Task Report", Integer.class);
  public static final Type<Integer> TEMPO_REPORT = system(220L, "Tempo Report", Integer.class);
  public static final Type<Variant> USER_OR_GROUP = system(30L, "User or Group", Variant.class);
  public static final Type<Variant> DOCUMENT_OR_FOLDER = system(31L, "Document or Folder", Variant.class);
  public static final Type<Integer> RULE_FOLDER = system(32L, "Rule Folder", Integer.class);
  public static final Type<Integer> PROCESS_REPORT = system(28L, "Process Report", Integer.class);
  public static final Type<Integer> CONSTANT = system(50L, "Constant", Integer.class);
  public static final Type<Integer> DECISION = system(51L, "Decision", Integer.class);
  public static final Type<Integer> RULE = system(52L, "Rule", Integer.class);
  public static final Type<Integer> FEED = system(53L, "Feed", Integer.class);
  public static final Type<Integer> WEB_API = system(54L, "Web API", Integer.class);
  public static final Type<Integer> PLUGIN = system(55L, "Plug-in", Integer.class);
  public static final Type<Integer> TRANSLATION_SET = system(56L, "Translation Set", Integer.class);
  public static final Type<Integer> TRANSLATION_STRING = system(57L, "Translation String", Integer.class);
  public static final Type<Integer> PORTAL = system(58L, "Portal", Integer.class);
  /** The type a process model event's display name reports. */
  public static final Type<Long> EVENT = system(33L, "Process Model Event", Long.class);
  public static final Type<Integer> SITE = system(236L, "Site", Integer.class);
  public static final Type<Integer> APPLICATION = system(34L, "Application", Integer.class);
  public static final Type<Integer> INTERFACE = system(35L, "Interface", Integer.class);
  public static final Type<Integer> CONNECTED_SYSTEM = system(36L, "Connected System", Integer.class);
  public static final Type<Integer> OUTBOUND_INTEGRATION = system(37L, "Integration", Integer.class);
  public static final Type<Integer> RECORD_TYPE_ID = system(228L, "Record Type Id", Integer.class);
  public static final Type<RecordTypeReference> RECORD_TYPE_REFERENCE = system(39L, "Record Type", RecordTypeReference.class);
  public static final Type<String> EXPRESSION = system(40L, "Expression", String.class);
  public static final Type<Type> TYPE = system(27L, "Type", Type.class);
  public static final Type<Object> BEAN = system(42L, "Bean", Object.class);
  public static final Type<Variant> VARIANT = system(43L, "Any Type", Variant.class);
  public static final Type<ImmutableDictionary> MAP = system(44L, "Map", ImmutableDictionary.class);
  public static final Type<Dictionary> DICTIONARY = system(45L, "Dictionary", Dictionary.class);
  public static final Type<AtomicInteger> UNSAFE_COUNTER = system(46L, "Counter", AtomicInteger.class);
  public static final Type<Object> FUNCTION_REFERENCE = system(47L, "Function Reference", Object.class);
  /** The data store entity and data store types that display names report. */
  public static final Type<Long> DATA_STORE_ENTITY = system(81L, "Data Store Entity", Long.class);
  public static final Type<Long> DATA_STORE = system(82L, "Data Store", Long.class);

  public static final Type<Integer[]> LIST_OF_INTEGER = INTEGER.listOf();
  public static final Type<Double[]> LIST_OF_DOUBLE = DOUBLE.listOf();
  public static final Type<String[]> LIST_OF_STRING = STRING.listOf();
  public static final Type<String[]> LIST_OF_USERNAME = USERNAME.listOf();
  public static final Type<Integer[]> LIST_OF_GROUP = GROUP.listOf();
  public static final Type<Integer[]> LIST_OF_BOOLEAN = BOOLEAN.listOf();
  public static final Type<Integer[]> LIST_OF_PROCESS_MODEL = PROCESS_MODEL.listOf();
  public static final Type<Integer[]> LIST_OF_PROCESS = PROCESS.listOf();
  public static final Type<Integer[]> LIST_OF_PROCESS_MODEL_FOLDER = PROCESS_MODEL_FOLDER.listOf();
  public static final Type<Integer[]> LIST_OF_PAGE = PAGE.listOf();
  public static final Type<Integer[]> LIST_OF_GROUP_TYPE = GROUP_TYPE.listOf();
  public static final Type<Integer[]> LIST_OF_TASK_REPORT = TASK_REPORT.listOf();
  public static final Type<Integer[]> LIST_OF_TEMPO_REPORT = TEMPO_REPORT.listOf();
  public static final Type<Variant[]> LIST_OF_USER_OR_GROUP = USER_OR_GROUP.listOf();
  public static final Type<Variant[]> LIST_OF_DOCUMENT_OR_FOLDER = DOCUMENT_OR_FOLDER.listOf();
  public static final Type<Integer[]> LIST_OF_SITE = SITE.listOf();
  public static final Type<Integer[]> LIST_OF_RECORD_TYPE_ID = RECORD_TYPE_ID.listOf();
  public static final Type<RecordTypeReference[]> LIST_OF_RECORD_TYPE_REFERENCE = RECORD_TYPE_REFERENCE.listOf();
  public static final Type<Object[]> LIST_OF_BEAN = BEAN.listOf();
  public static final Type<Variant[]> LIST_OF_VARIANT = VARIANT.listOf();
  public static final Type<ImmutableDictionary[]> LIST_OF_MAP = MAP.listOf();
  public static final Type<Dictionary[]> LIST_OF_DICTIONARY = DICTIONARY.listOf();

  private final Long id;
  private final String name;
  private final Class<?> storage;
  private final Type<?> elementType;
  private final Datatype datatype;
  private Type<?> listType;

  private Type(Long id, String name, Class<?> storage, Type<?> elementType, Datatype datatype) {
    this.id = id;
    this.name = name;
    this.storage = storage;
    this.elementType = elementType;
    this.datatype = datatype;
  }

  private static <T> Type<T> system(long id, String name, Class<T> storage) {
    Type<T> type = new Type<>(id, name, storage, null, new Datatype(id, name, SYSTEM_NAMESPACE, true, null, new NamedTypedValue[0]));
    register(type);
    type.listOf();
    return type;
  }

  private static void register(Type<?> type) {
    BY_ID.put(type.id, type);
    BY_QNAME.put(type.datatype.getQualifiedName(), type);
    if (type.datatype.getUuid() != null) {
      BY_UUID.put(type.datatype.getUuid(), type);
    }
  }

  /** Registers a datatype that is not a system type (a CDT), with its list type. */
  public static synchronized Type<Record> registerDatatype(Datatype datatype) {
    Type<?> existing = BY_QNAME.get(datatype.getQualifiedName());
    if (existing != null) {
      return (Type<Record>) existing;
    }
    Type<Record> type = new Type<>(datatype.getId(), datatype.getName(), Record.class, null, datatype);
    register(type);
    type.listOf();
    return type;
  }

  public static Type getType(Long id) {
    Type<?> type = id == null ? null : BY_ID.get(id);
    if (type == null) {
      throw new IllegalArgumentException("No type with id " + id);
    }
    return type;
  }

  public static Type getType(int id) {
    return getType((long) id);
  }

  public static Type getType(QName qName) {
    Type<?> type = BY_QNAME.get(qName);
    if (type == null) {
      throw new IllegalArgumentException("No type with qualified name " + qName);
    }
    return type;
  }

  /** By uuid, or by qualified name written "{namespace}name". */
  public static Type getType(String uuid) {
    if (uuid.startsWith("{")) {
      return getType(QName.valueOf(uuid));
    }
    Type<?> type = BY_UUID.get(uuid);
    if (type == null) {
      throw new IllegalArgumentException("No type with uuid " + uuid);
    }
    return type;
  }

  public static Type valueOfQNameOrNull(QName qName) {
    return qName == null ? null : BY_QNAME.get(qName);
  }

  public static Value<Integer> getBooleanValue(boolean value) {
    return value ? Value.TRUE : Value.FALSE;
  }

  public synchronized <L> Type<L> listOf() {
    if (elementType != null) {
      return (Type<L>) this;
    }
    if (listType == null) {
      Class<?> arrayClass = Array.newInstance(storage, 0).getClass();
      listType = new Type<>(id + LIST_OFFSET, "List of " + name, arrayClass, this,
          new Datatype(id + LIST_OFFSET, name + "?list", datatype.getNamespace(), datatype.isSystemType(), null, new NamedTypedValue[0]));
      register(listType);
    }
    return (Type<L>) listType;
  }

  /**
   * A number is kept in this type's storage class (a Long group id as Integer...); a CDT's Object[] of its fields
   * becomes its record.
   */
  public Value<T> valueOf(T value) {
    if (isRecordType() && value instanceof Object[]) {
      return API.typedValueToValue(new TypedValue(id, value));
    }
    if (value instanceof Number && !storage.isInstance(value) && Number.class.isAssignableFrom(storage)) {
      Number n = (Number) value;
      value = (T) (storage == Long.class ? (Object) n.longValue() : storage == Double.class ? (Object) n.doubleValue() : (Object) n.intValue());
    }
    return new Value<>(this, value);
  }

  public Value<T> nullValue() {
    return new Value<>(this, null);
  }

  public boolean isListType() {
    return elementType != null;
  }

  public Type getTypeOf() {
    return elementType == null ? this : elementType;
  }

  public Type typeOf() {
    return getTypeOf();
  }

  public boolean isVariant() {
    return this == VARIANT;
  }

  public boolean isRecordType() {
    return storage == Record.class;
  }

  public Long getTypeId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Class<?> getStorageClass() {
    return storage;
  }

  public Datatype getDatatype() {
    return elementType == null ? datatype : elementType.getDatatype();
  }

  public QName getQName() {
    return datatype.getQualifiedName();
  }

  /** Converts a value to this type's storage: variants are opened, a scalar becomes a list of one. */
  public T castStorage(Value value, AppianScriptContext context) {
    return (T) castStorage0(value, context);
  }

  private Object castStorage0(Value value, AppianScriptContext context) {
    Value runtime = value.getRuntimeValue();
    if (runtime.getType() == this || runtime.isNull()) {
      return runtime.getValue();
    }
    if (isListType() && runtime.getType().isListType()) {
      Object array = Array.newInstance(elementType.storage, runtime.getLength());
      for (int i = 0; i < runtime.getLength(); i++) {
        Array.set(array, i, elementType.castStorage(runtime.getElementValueAt(i), context));
      }
      return array;
    }
    if (isListType()) {
      Object array = Array.newInstance(elementType.storage, 1);
      Array.set(array, 0, elementType.castStorage(runtime, context));
      return array;
    }
    if (storage.isInstance(runtime.getValue())) {
      return runtime.getValue();
    }
    if (this == STRING) {
      return runtime.toString();
    }
    if (Number.class.isAssignableFrom(storage) && runtime.getValue() instanceof Number) {
      Number n = (Number) runtime.getValue();
      return storage == Long.class ? (Object) n.longValue() : storage == Double.class ? (Object) n.doubleValue() : (Object) n.intValue();
    }
    if (this == MAP && runtime.getValue() instanceof Dictionary) {
      return new ImmutableDictionary((Dictionary) runtime.getValue());
    }
    if (this == MAP && runtime.getValue() instanceof Record) {
      Record record = (Record) runtime.getValue();
      return new ImmutableDictionary(record.getFieldNames(), record.getFields());
    }
    if (this == DICTIONARY && runtime.getValue() instanceof ImmutableDictionary) {
      return new Dictionary((ImmutableDictionary) runtime.getValue());
    }
    if (this == VARIANT || storage == Variant.class) {
      return new Variant(runtime);
    }
    if (storage == RecordTypeReference.class) {
      return new RecordTypeReference(runtime.toString());
    }
    throw new ClassCastException("Cannot cast a value of type " + runtime.getType() + " to type " + this);
  }

  public Value<T> cast(Value value, Session session) {
    return valueOf((T) castStorage(value, null));
  }

  @Override
  public String toString() {
    return name;
  }

  public Value<T> cast(Value value, AppianScriptContext context) {
    return valueOf((T) castStorage(value, context));
  }
}
