/*
 * Expression function that takes a datatype's qualified name and returns the datatype's XSD text.
 * It looks the type up through TypeService, reads the XSD through XmlDatatypeUpdateDriver with a
 * service context from the provider, and decodes the stream as UTF-8. The result is a map that
 * holds success true with the xsd text, or success false with an errorCode string. Read failures
 * are therefore returned as data rather than thrown, but the type lookup itself runs outside that
 * handling.
 */
package com.torneno.designobjectdiffs.functions.datatype;

import com.torneno.core.Constants;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.type.Datatype;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.config.xsd.XmlDatatypeUpdateDriver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.namespace.QName;

import org.apache.commons.io.IOUtils;

/**
 * Gets relevant text from the XSD representation of a Datatype
 */
public class GetXsdTextForDatatype extends Function {

  public final static String FN_NAME = "dod_datatype_getXsdTextForDatatype";
  public final static Id FN_ID = new Id(Domain.SYS, FN_NAME);

  private static final String[] KEYWORDS = {"qName"};

  private final TypeService typeService;
  private final ServiceContextProvider serviceContextProvider;

  public GetXsdTextForDatatype(TypeService typeService, ServiceContextProvider serviceContextProvider) {
    this.typeService = typeService;
    this.serviceContextProvider = serviceContextProvider;
    setKeywords(KEYWORDS);
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 1, 1);
    // QName.valueOf accepts either "{namespace}localPart" or a bare local part, which gets an
    // empty namespace.
    String qName = value[0].toString();

    // Runs before the try block, so an exception here propagates instead of producing the failure
    // map.
    Datatype dataType = typeService.getTypeByQualifiedName(QName.valueOf(qName));

    String[] keys;
    Value[] values; 

    try {
      // A fresh service context is obtained from the provider on each call.
      InputStream xsdInputStream = XmlDatatypeUpdateDriver.getXsdInputStream(dataType, serviceContextProvider.get());
      String xsdText = IOUtils.toString(xsdInputStream, StandardCharsets.UTF_8);
      keys = new String[] {"success", "xsd"};
      values = new Value[] {Type.BOOLEAN.valueOf(Constants.BOOLEAN_TRUE), Type.STRING.valueOf(xsdText)};
    } catch(Exception e) {
      keys = new String[] {"success", "errorCode"};
      values = new Value[] {Type.BOOLEAN.valueOf(Constants.BOOLEAN_FALSE), Type.STRING.valueOf(ErrorCode.XSD_READ_FROM_DATA_TYPE_ERROR.toString())};
    }

    // keys and values are parallel arrays of two entries each, so the first key pairs with the
    // first value.
    return Type.MAP.valueOf(new ImmutableDictionary(keys, values));
  }
}
