/*
 * Subclass of BaseBean that adds nothing, so only apiVersion "1.0" applies; ConfigRequest builds
 * on it.
 */
package cn.org.bjca.signet.component.core.bean;

public class VersionedMessage extends BaseBean {

}
