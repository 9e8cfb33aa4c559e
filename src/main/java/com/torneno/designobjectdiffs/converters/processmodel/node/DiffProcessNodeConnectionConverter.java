/*
 * Builds one connection DTO per non-null process node, listing where each of its outgoing
 * connections leads. convertConnections first maps every node's gui id to its friendly name.
 * convertConnection then fills a DTO per node, and getEndNodes resolves each connection's end gui
 * id through that map. Names are localized for the user, with the site's primary locale as
 * fallback. Both the connection list and each end-node list are sorted case-insensitively by name.
 */
package com.torneno.designobjectdiffs.converters.processmodel.node;

import static com.torneno.designobjectdiffs.converters.processmodel.DiffProcessModelConverterUtils.getValueFromLocaleString;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;

import com.torneno.ap2.portal.SiteLocaleSettingsProvider;
import com.torneno.suiteapi.common.LocaleString;
import com.torneno.suiteapi.process.AbstractProcessNode;
import com.torneno.suiteapi.process.Connection;
import com.torneno.suiteapi.process.ProcessNode;
import com.torneno.suiteapi.process.gui.Lane;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffProcessNodeConnectionDto;
import com.torneno.type.cdt.DiffProcessNodeConnectionEndNodeDto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class DiffProcessNodeConnectionConverter {

  private final TypeService typeService;
  private final Locale primaryLocale;

  public DiffProcessNodeConnectionConverter(
      TypeService typeService,
      SiteLocaleSettingsProvider slsp
  ) {
    this.typeService = typeService;
    // The primary locale is read once at construction and reused for every later conversion by
    // this instance.
    this.primaryLocale = slsp.get().getPrimaryLocale();
  }

  public List<DiffProcessNodeConnectionDto> convertConnections(
      ProcessNode[] nodes,
      Map<ProcessNode, Lane> nodeToLaneMap,
      Locale userLocale
  ) {
    // A null array yields an empty list.
    if (nodes == null) {
      return Collections.emptyList();
    }

    // We only need the guiId and the name of each node to name the end nodes of connections,
    // so we just collect that information into this map
    Map<Long, LocaleString> nodeGuiIdToNameMap = Arrays.stream(nodes)
        .filter(Objects::nonNull)
        .collect(toMap(AbstractProcessNode::getGuiId, AbstractProcessNode::getFriendlyName));

    // The name map is built over the whole array before any node is converted, so end nodes
    // anywhere in the array resolve. Collectors.toMap throws IllegalStateException if two nodes
    // share a gui id. A node missing from the lane map gets a null lane.
    return Arrays.stream(nodes)
        .filter(Objects::nonNull)
        .map(node -> convertConnection(node, nodeToLaneMap.get(node), nodeGuiIdToNameMap, userLocale))
        .sorted((n1, n2) -> n1.getStartNodeName().compareToIgnoreCase(n2.getStartNodeName()))
        .collect(toList());
  }

  DiffProcessNodeConnectionDto convertConnection(ProcessNode node, Lane lane, Map<Long, LocaleString> nodeGuiIdToNameMap, Locale userLocale) {
    // Returns null for a null node or map. convertConnections never passes either, since it
    // filters out nulls and builds the map itself.
    if (node == null || nodeGuiIdToNameMap == null) {
      return null;
    }

    DiffProcessNodeConnectionDto connectionDto = new DiffProcessNodeConnectionDto(typeService);
    Connection[] thisNodesConnections = node.getConnections();

    connectionDto.setNodeUuid(node.getUuid());
    connectionDto.setStartNodeName(getValueFromLocaleString(node.getFriendlyName(), userLocale, primaryLocale));
    connectionDto.setStartNodeLocalId(node.getActivityClass().getLocalId());
    connectionDto.setEndNodes(getEndNodes(thisNodesConnections, nodeGuiIdToNameMap, userLocale));
    // A node without a lane gets a null lane label.
    connectionDto.setLane(lane == null ? null : lane.getLabel());

    return connectionDto;
  }

  List<DiffProcessNodeConnectionEndNodeDto> getEndNodes(Connection[] connections, Map<Long, LocaleString> nodeGuiIdToNameMap, Locale userLocale) {
    // Null or empty connections yield an empty list, so a node with no outgoing connections still
    // gets a DTO, with no end nodes.
    if (connections == null || connections.length == 0) {
      return Collections.emptyList();
    }

    return Arrays.stream(connections)
        .map(connection -> {
          DiffProcessNodeConnectionEndNodeDto dto = new DiffProcessNodeConnectionEndNodeDto(typeService);
          // The end node's name is found by its gui id in the map built from the whole node array,
          // then localized the same way as the start node name.
          dto.setName(getValueFromLocaleString(nodeGuiIdToNameMap.get(connection.getEndNodeGuiId()), userLocale, primaryLocale));
          dto.setIsChained(connection.isChained());
          return dto;
        })
        .sorted((c1, c2) -> c1.getName().compareToIgnoreCase(c2.getName()))
        .collect(toList());
  }
}
