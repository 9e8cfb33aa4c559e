/* Stand-in for the host: process models and their versions, their folders and events, of the host data. A model
 * hidden from the caller is refused (InsufficientPrivilegesException) or left out (null). */
package com.torneno.suiteapi.process;

import com.torneno.host.HostData;
import com.torneno.host.HostData.ObjectData;
import com.torneno.suiteapi.common.ResultList;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.process.events.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ProcessDesignService {
  /** The versions of the model, oldest first, each knowing the newest one's version (set when the data is read). */
  protected List<ProcessModel> versions(Long id) {
    return HostData.current().processModels.stream().filter(pm -> pm.id.equals(id)).collect(Collectors.toList());
  }

  /** The newest version of each model. */
  private static List<ProcessModel> models() {
    Map<Long, ProcessModel> newest = new LinkedHashMap<>();
    HostData.current().processModels.forEach(pm -> newest.put(pm.id, pm));
    return new ArrayList<>(newest.values());
  }

  private static <T extends ObjectData, R> R[] visible(List<T> objects, Object[] idsOrUuids, Function<T, R> map, R[] none) {
    return Arrays.stream(idsOrUuids).map(id -> HostData.visibleOrNull(objects, id)).map(o -> o == null ? null : map.apply(o))
        .collect(Collectors.toList()).toArray(none);
  }

  public Long getProcessModelIdByUuid(String uuid) throws AppianException {
    return getProcessModelByUuid(uuid).id;
  }

  public ProcessModel getProcessModel(Long id) throws AppianException {
    return HostData.find(models(), id);
  }

  public ProcessModel getProcessModelByUuid(String uuid) throws AppianException {
    return HostData.find(models(), uuid);
  }

  /** One id per uuid; null where the uuid is unknown or hidden from the caller. */
  public Long[] getProcessModelIdsByUuids(String[] uuids) {
    return visible(models(), uuids, pm -> pm.id, new Long[0]);
  }

  /** The newest version of each model; null where the id is null, unknown or hidden. */
  public ProcessModel[] getProcessModels(Long[] ids) {
    return visible(models(), ids, pm -> pm, new ProcessModel[0]);
  }

  public ResultList getProcessModelDescriptors(Long[] ids) {
    return ResultList.of(visible(models(), ids, ProcessModel.Descriptor::new, new Object[0]));
  }

  public ProcessModelFolder getFolder(Long id) throws AppianException {
    return new ProcessModelFolder(HostData.find(HostData.current().processModelFolders, id));
  }

  public ResultList getFolders(Long[] ids) {
    return ResultList.of(visible(HostData.current().processModelFolders, ids, ProcessModelFolder::new, new Object[0]));
  }

  public ResultList getEventsByPersistentId(String[] persistentIds) {
    return ResultList.of(visible(HostData.current().processEvents, persistentIds, Event::new, new Object[0]));
  }

  /** The model's newest published version (version status 2); null when it has none or the id is unknown. */
  public ProcessModel getProcessModelLatestPublishedVersion(Long id) {
    List<ProcessModel> published = versions(id).stream().filter(pm -> pm.versionStatus == 2)
        .collect(Collectors.toList());
    return published.isEmpty() ? null : published.get(published.size() - 1);
  }

  /** The version with that name; null when the model has none. */
  public ProcessModel getProcessModelVersion(Long id, String version) {
    return versions(id).stream().filter(pm -> pm.version.equals(version)).findFirst().orElse(null);
  }
}
