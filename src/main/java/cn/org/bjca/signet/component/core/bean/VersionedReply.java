/*
 * Reply adding nothing to ResponseBase, so only the inherited result fields are present.
 */
package cn.org.bjca.signet.component.core.bean;

public class VersionedReply extends ResponseBase {

}
