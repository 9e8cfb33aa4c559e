/* Stand-in for the host: the portal pages of the host data. */
package com.torneno.suiteapi.portal;

import com.torneno.host.HostData;
import com.torneno.suiteapi.common.ResultList;
import com.torneno.suiteapi.common.exceptions.AppianException;

import java.util.Arrays;

public class PageService {
  public Page getPage(Long id) throws AppianException {
    return new Page(HostData.find(HostData.current().pages, id));
  }

  public ResultList getPagesList(Long[] ids) {
    return ResultList.of(Arrays.stream(ids).map(id -> HostData.visibleOrNull(HostData.current().pages, id))
        .map(data -> data == null ? null : new Page(data)).toArray());
  }
}
