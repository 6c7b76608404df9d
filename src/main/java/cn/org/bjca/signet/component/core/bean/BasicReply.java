/*
 * Reply that adds nothing to ResponseBase, so it carries only the inherited result fields.
 */
package cn.org.bjca.signet.component.core.bean;

public class BasicReply extends ResponseBase {

}
