/*
 * Reply adding nothing to ResponseBase; only the inherited result fields apply.
 */
package cn.org.bjca.signet.component.core.bean;

public class StatusReply extends ResponseBase {

}
