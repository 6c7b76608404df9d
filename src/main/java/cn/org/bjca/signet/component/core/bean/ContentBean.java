/*
 * Adds a content string to BaseBean; subclasses pass it up through the one-argument constructor.
 */
package cn.org.bjca.signet.component.core.bean;

public class ContentBean extends BaseBean {

    private String content;

    /**
     * Leaves content null until setContent is called.
     */
    public ContentBean() {
    }

    public ContentBean(String content) {
        this.content = content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
