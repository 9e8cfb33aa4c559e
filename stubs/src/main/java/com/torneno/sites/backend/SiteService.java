/* Stand-in for the host: the sites of the host data. */
package com.torneno.sites.backend;

import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.host.HostData;
import com.torneno.sites.Site;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class SiteService {
  public Site get(Long id) throws InsufficientPrivilegesException, ObjectNotFoundException {
    return new Site(HostData.find(HostData.current().sites, id));
  }

  /** The sites the caller may see, unknown and hidden ones left out. */
  public List<Site> get(Set<Long> ids) {
    return ids.stream().map(id -> HostData.visibleOrNull(HostData.current().sites, id)).filter(Objects::nonNull)
        .map(Site::new).collect(Collectors.toList());
  }
}
