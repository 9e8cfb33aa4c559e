/* Stand-in for the host: writes the XSD of a datatype: a complex type of its name in its namespace, one element a
 * field. A system type has none. */
package com.torneno.type.config.xsd;

import com.torneno.core.expr.portable.Type;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.NamedTypedValue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public final class XmlDatatypeUpdateDriver {
  private static final Map<Type, String> XSD_TYPES = Map.of(Type.STRING, "string", Type.INTEGER, "int", Type.DOUBLE,
      "double", Type.BOOLEAN, "boolean", Type.DATE, "date", Type.TIMESTAMP, "dateTime");

  private XmlDatatypeUpdateDriver() {
  }

  public static InputStream getXsdInputStream(Datatype datatype, ServiceContext serviceContext) {
    if (datatype.isSystemType()) {
      throw new IllegalArgumentException("The system type " + datatype.getName() + " has no XSD");
    }
    StringBuilder xsd = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
        .append("<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"")
        .append(escape(datatype.getNamespace())).append("\">\n")
        .append("  <xsd:complexType name=\"").append(escape(datatype.getName())).append("\">\n    <xsd:sequence>\n");
    for (NamedTypedValue field : datatype.getInstanceProperties()) {
      Type type = Type.getType(field.getInstanceType());
      Datatype element = type.getDatatype();
      String xsdType = XSD_TYPES.get(type.getTypeOf());
      xsd.append("      <xsd:element name=\"").append(escape(field.getName())).append(xsdType != null
          ? "\" type=\"xsd:" + xsdType
          : "\" type=\"t:" + escape(element.getName()) + "\" xmlns:t=\"" + escape(element.getNamespace()))
          .append(type.isListType() ? "\" minOccurs=\"0\" maxOccurs=\"unbounded\"/>\n" : "\" minOccurs=\"0\"/>\n");
    }
    xsd.append("    </xsd:sequence>\n  </xsd:complexType>\n</xsd:schema>\n");
    return new ByteArrayInputStream(xsd.toString().getBytes(StandardCharsets.UTF_8));
  }

  private static String escape(String text) {
    return StringEscapeUtils.escapeXml(text);
  }
}
