/* Stand-in for the host: a message a node sends: its type, its destination (an expression) and its properties
 * ("property:expression"). */
package com.torneno.suiteapi.process.events;

public class EventProducer {
  public String name;
  public String messageType;
  public String destination;
  public String[] properties;

  public String getName() {
    return name;
  }

  public String getMessageType() {
    return messageType;
  }

  public String getDestination() {
    return destination;
  }

  public String[] getProperties() {
    return properties;
  }
}
