/*
 * Reply exposing an alias and a reference string, each null until populated, beside the inherited
 * result fields.
 */
package cn.org.bjca.signet.component.core.bean;

public class ReferenceReply extends ResponseBase {

    private String alias;
    private String reference;

    public String getAlias() {
        return alias;
    }

    public String getReference() {
        return reference;
    }
}
