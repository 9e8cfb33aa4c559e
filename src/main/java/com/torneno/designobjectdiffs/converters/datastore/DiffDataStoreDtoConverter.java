/*
 * Copies a persisted data store configuration into the DiffDataStoreDto CDT used by the diff. The
 * name, description, data source key, auto-update-schema flag and id are copied directly. Each
 * entity becomes an entity DTO that keeps only its name and the id of its referenced data type.
 * The shared TypeService is passed to every DTO constructor.
 */
package com.torneno.designobjectdiffs.converters.datastore;

import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffDataStoreDto;
import com.torneno.type.cdt.DiffDataStoreEntityDto;
import com.torneno.type.external.config.PersistedDataStoreConfig;
import com.torneno.type.external.config.PersistedEntity;
import com.google.common.collect.Lists;

import java.util.List;

public final class DiffDataStoreDtoConverter {

		private final TypeService typeService;

		public DiffDataStoreDtoConverter(final TypeService typeService){
				this.typeService = typeService;
		}

		/**
		 * Entities keep the order returned by getEntities(). A store with no entities still
		 * receives a new empty list, not null.
		 */
		public DiffDataStoreDto convertDataStore(final PersistedDataStoreConfig dataStore){
				final DiffDataStoreDto diffDataStoreDto = new DiffDataStoreDto(typeService);
				diffDataStoreDto.setName(dataStore.getName());
				diffDataStoreDto.setDescription(dataStore.getDescription());
				diffDataStoreDto.setDataSourceKey(dataStore.getDataSourceKey());
				diffDataStoreDto.setAutoUpdateSchema(dataStore.isAutoUpdateSchema());
				diffDataStoreDto.setId(dataStore.getId());
				final List<DiffDataStoreEntityDto> diffDataStoreEntityDtos = Lists.newArrayList();
				for(final PersistedEntity entity : dataStore.getEntities()){
						final DiffDataStoreEntityDto diffDataStoreEntityDto = new DiffDataStoreEntityDto(typeService);
						diffDataStoreEntityDto.setName(entity.getName());
						// Only the type id is kept, so the diff compares entities by name and by
						// the id of their type.
						diffDataStoreEntityDto.setDataTypeId(entity.getTypeRef().getId());
						diffDataStoreEntityDtos.add(diffDataStoreEntityDto);
				}
				diffDataStoreDto.setEntities(diffDataStoreEntityDtos);
				return diffDataStoreDto;
		}

}
