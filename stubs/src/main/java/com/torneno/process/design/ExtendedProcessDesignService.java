/* Stand-in for the host: the process design service with the calls of the self-test: every model and their
 * versions. */
package com.torneno.process.design;

import com.torneno.host.HostData;
import com.torneno.suiteapi.common.ResultPage;
import com.torneno.suiteapi.process.ProcessDesignService;
import com.torneno.suiteapi.process.ProcessModel;

public class ExtendedProcessDesignService extends ProcessDesignService {
  public Long[] getAllProcessModelIds() {
    return HostData.current().processModels.stream().map(pm -> pm.id).distinct().toArray(Long[]::new);
  }

  /** The model's versions as descriptors; a negative count gives all from the start index. */
  public ResultPage getVersionsForProcessModel(Long id, int startIndex, int batchSize, int sortIndex, int sortOrder) {
    return new ResultPage(versions(id).stream().skip(startIndex).limit(batchSize < 0 ? Long.MAX_VALUE : batchSize)
        .map(ProcessModel.Descriptor::new).toArray());
  }
}
