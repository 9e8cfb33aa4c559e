/* Stand-in for the host: the TypeService over the system types and the datatypes of the host data and the CDTs. The
 * CDTs of the host and of the plug-in it loads (the GeneratedCdt classes on the class path) are known from the start. */
package com.torneno.type;

import com.torneno.core.expr.portable.Type;
import com.torneno.host.HostData;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.NamedTypedValue;
import com.torneno.suiteapi.type.TypeService;

import java.util.concurrent.atomic.AtomicLong;
import javax.xml.namespace.QName;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;

public class TypeServiceImpl implements TypeService {
  private static final AtomicLong NEXT_ID = new AtomicLong(10000);

  public TypeServiceImpl() {
    for (HostData.DatatypeData data : HostData.current().datatypes) {
      NamedTypedValue[] fields = data.fields.stream()
          .map(f -> new NamedTypedValue(f.name, typeIdOf(f.type)))
          .toArray(NamedTypedValue[]::new);
      registerDatatype(new QName(data.namespace, data.name), data.uuid, fields);
    }
    ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
    scanner.addIncludeFilter(new AssignableTypeFilter(GeneratedCdt.class));
    for (BeanDefinition cdt : scanner.findCandidateComponents("com.torneno")) {
      try {
        Class.forName(cdt.getBeanClassName()).getConstructor(TypeService.class).newInstance(this);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /** A field's type: a type id, or a system type's name ("Text", "List of Integer"...). */
  private static Long typeIdOf(String type) {
    if (type.matches("\\d+")) {
      return Long.valueOf(type);
    }
    String element = type.startsWith("List of ") ? type.substring(8) : type;
    Type found = Type.getType(new QName(Type.SYSTEM_NAMESPACE, element));
    return type.startsWith("List of ") ? found.listOf().getTypeId() : found.getTypeId();
  }

  @Override
  public Datatype getType(Long id) {
    return Type.getType(id).getDatatype();
  }

  @Override
  public Datatype getTypeByQualifiedName(QName qName) {
    return Type.getType(qName).getDatatype();
  }

  @Override
  public Datatype getTypeByUuid(String uuid) {
    return Type.getType(uuid).getDatatype();
  }

  @Override
  public synchronized Datatype registerDatatype(QName qName, String uuid, NamedTypedValue[] fields) {
    Type existing = Type.valueOfQNameOrNull(qName);
    if (existing != null) {
      return existing.getDatatype();
    }
    Datatype datatype = new Datatype(NEXT_ID.getAndAdd(2), qName.getLocalPart(), qName.getNamespaceURI(), false, uuid, fields);
    return Type.registerDatatype(datatype).getDatatype();
  }
}
