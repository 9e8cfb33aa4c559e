package com.torneno.designobjectdiffs.converters.processmodel.node;

import com.torneno.process.BuiltInNodesUuid;
import com.torneno.suiteapi.process.ProcessNode;
import com.torneno.suiteapi.process.events.EventProducer;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.DiffProcessNodeEventProducerDto;
import com.torneno.type.cdt.DiffProcessNodeReceiveMessageMappingDto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Converts the messages a node sends (its event producers) into diff DTOs. A message property
 * ("property:expression") is parsed like an output, so it reads the same as a received message's mapping.
 */
public class DiffProcessNodeEventConverter {
  private static final String SEND_MESSAGE_NODE = BuiltInNodesUuid.INTERMEDIATE_PRODUCING_EVENT_EID.getUuid();

  private final TypeService typeService;

  public DiffProcessNodeEventConverter(TypeService typeService) {
    this.typeService = typeService;
  }

  /**
   * The message of a send-message node: its first event producer. Null for any other node, or one with no producer.
   */
  public DiffProcessNodeEventProducerDto convertSendMessageData(ProcessNode node, Locale userLocale) {
    EventProducer[] producers = node.getEventProducers();
    if (node.getActivityClass() == null || !SEND_MESSAGE_NODE.equals(node.getActivityClass().getLocalId())
        || producers == null || producers.length == 0) {
      return null;
    }
    return convertEventProducer(producers[0], userLocale);
  }

  /**
   * Null or empty input gives an empty list. Order is kept.
   */
  public List<DiffProcessNodeEventProducerDto> convertEventProducer(EventProducer[] producers, Locale userLocale) {
    if (producers == null) {
      return Collections.emptyList();
    }
    return Arrays.stream(producers)
        .map(producer -> convertEventProducer(producer, userLocale))
        .collect(Collectors.toList());
  }

  private DiffProcessNodeEventProducerDto convertEventProducer(EventProducer producer, Locale userLocale) {
    DiffProcessNodeEventProducerDto producerDto = new DiffProcessNodeEventProducerDto(typeService);
    producerDto.setName(producer.getName());
    producerDto.setMessageType(producer.getMessageType());
    producerDto.setDestination(producer.getDestination());
    String[] properties = producer.getProperties();
    if (properties != null) {
      producerDto.setProperties(Arrays.stream(properties)
          .map(property -> ParsedOutputExpression.parseOrNull(property, userLocale))
          .filter(Objects::nonNull)
          .map(parsed -> {
            DiffProcessNodeReceiveMessageMappingDto propertyDto = new DiffProcessNodeReceiveMessageMappingDto(typeService);
            propertyDto.setTarget(parsed.target);
            propertyDto.setOperator(parsed.operator);
            propertyDto.setExpression(parsed.expression);
            return propertyDto;
          })
          .collect(Collectors.toList()));
    }
    return producerDto;
  }
}
