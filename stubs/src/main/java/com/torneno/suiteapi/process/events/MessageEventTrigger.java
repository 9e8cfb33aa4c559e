/* Stand-in for the host: a trigger that fires on a message ("Process to Process", "External to Process", "Email");
 * its outputs ("target:expression") save the message's parts. */
package com.torneno.suiteapi.process.events;

public class MessageEventTrigger extends EventTrigger {
  public String messageType;
  public Boolean activeForLifeOfProcess;
  public String[] outputs;

  public String getMessageType() {
    return messageType;
  }

  public Boolean getActiveForLifeOfProcess() {
    return activeForLifeOfProcess;
  }

  public String[] getOutputs() {
    return outputs;
  }
}
