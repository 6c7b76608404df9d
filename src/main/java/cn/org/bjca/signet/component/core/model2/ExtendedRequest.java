/*
 * Subclass of BaseRequest that adds no fields or methods.
 */
package cn.org.bjca.signet.component.core.model2;

public class ExtendedRequest extends BaseRequest {

}
