/* Stand-in for the host: process models, their folders and events of the host data (only what display names call). */
package com.torneno.suiteapi.process;

import com.torneno.host.HostData;
import com.torneno.host.HostData.ObjectData;
import com.torneno.suiteapi.common.ResultList;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.process.events.Event;

import java.util.Arrays;
import java.util.List;

public class ProcessDesignService {
  private static Object[] visible(List<ObjectData> objects, Object[] idsOrUuids) {
    return Arrays.stream(idsOrUuids).map(id -> HostData.visibleOrNull(objects, id)).toArray(ObjectData[]::new);
  }

  public ProcessModel getProcessModel(Long id) throws AppianException {
    return new ProcessModel(HostData.find(HostData.current().processModels, id));
  }

  public ProcessModel getProcessModelByUuid(String uuid) throws AppianException {
    return new ProcessModel(HostData.find(HostData.current().processModels, uuid));
  }

  /** One id per uuid; null where the uuid is unknown or hidden from the caller. */
  public Long[] getProcessModelIdsByUuids(String[] uuids) {
    return Arrays.stream(visible(HostData.current().processModels, uuids)).map(o -> o == null ? null : ((ObjectData) o).id)
        .toArray(Long[]::new);
  }

  /** One process model per id; null where the id is null, unknown or hidden. */
  public ProcessModel[] getProcessModels(Long[] ids) {
    return Arrays.stream(visible(HostData.current().processModels, ids))
        .map(o -> o == null ? null : new ProcessModel((ObjectData) o)).toArray(ProcessModel[]::new);
  }

  public ResultList getProcessModelDescriptors(Long[] ids) {
    return ResultList.of(Arrays.stream(visible(HostData.current().processModels, ids))
        .map(o -> o == null ? null : new ProcessModel.Descriptor((ObjectData) o)).toArray());
  }

  public ProcessModelFolder getFolder(Long id) throws AppianException {
    return new ProcessModelFolder(HostData.find(HostData.current().processModelFolders, id));
  }

  public ResultList getFolders(Long[] ids) {
    return ResultList.of(Arrays.stream(visible(HostData.current().processModelFolders, ids))
        .map(o -> o == null ? null : new ProcessModelFolder((ObjectData) o)).toArray());
  }

  public ResultList getEventsByPersistentId(String[] persistentIds) {
    return ResultList.of(Arrays.stream(visible(HostData.current().processEvents, persistentIds))
        .map(o -> o == null ? null : new Event((ObjectData) o)).toArray());
  }
}
