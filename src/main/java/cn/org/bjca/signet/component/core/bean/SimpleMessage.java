/*
 * Message with no fields of its own beyond BaseMessage's subject and protocolVersion.
 */
package cn.org.bjca.signet.component.core.bean;

public class SimpleMessage extends BaseMessage {

}
