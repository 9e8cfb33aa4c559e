/*
 * Expression function that takes one data store UUID and loads the latest version of its persisted
 * configuration from the repository. It converts that configuration into a DiffDataStoreDto and
 * returns it as a typed value. A missing data store and any exception raised during lookup or
 * conversion both end in an AppianRuntimeException with the same invalid-data-store error code.
 */
package com.torneno.designobjectdiffs.functions.datastore;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Value;
import com.torneno.designobjectdiffs.converters.datastore.DiffDataStoreDtoConverter;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.type.cdt.DiffDataStoreDto;
import com.torneno.type.external.config.DataStoreConfigRepository;
import com.torneno.type.external.config.PersistedDataStoreConfig;

/**
 * Read Data Store By uuid for DODFW
 */
public class ReadDataStoreByUuid extends Function {
  private static final long serialVersionUID = 1L;

  public static final String FN_NAME = "dod_datastore_readDataStoreByUuid";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);
  
  /**
   * Transient, so these fields are left out when the function is serialized; they are set only
   * through the constructor.
   */
  private final transient DataStoreConfigRepository dataStoreConfigRepository;
  private final transient DiffDataStoreDtoConverter dtoConverter;

  public ReadDataStoreByUuid(DiffDataStoreDtoConverter dtoConverter, DataStoreConfigRepository dataStoreConfigRepository) {
    this.dataStoreConfigRepository = dataStoreConfigRepository;
    this.dtoConverter = dtoConverter;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 1, 1);
    // The UUID is taken from the argument's string form.
    String dataStoreUuid = value[0].toString();

    try {
      // Always requests the latest version, never a specific one.
      PersistedDataStoreConfig dataStore = dataStoreConfigRepository.getVersion(dataStoreUuid, PersistedDataStoreConfig.VERSION_NUMBER_LATEST);
    
      if (dataStore != null) {
        DiffDataStoreDto dataStoreDto = dtoConverter.convertDataStore(dataStore);
        return Value.fromTypedValue(dataStoreDto.toTypedValue());
      }

    } catch (Exception e) {
      // Wraps any exception from the repository or the converter, keeping it as the cause.
      throw new AppianRuntimeException(e, ErrorCode.READ_DATA_STORE_BY_UUID_INVALID_DATA_STORE);
    }
    
    // Reached when the repository returns null; it uses the same error code as the exception path,
    // so callers cannot tell the two cases apart.
    throw new AppianRuntimeException(ErrorCode.READ_DATA_STORE_BY_UUID_INVALID_DATA_STORE);
  }

}
