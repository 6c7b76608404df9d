/*
 * Form event with text, remark, tag and a type; setText removes every space, so "a b" becomes
 * "ab", and null text throws.
 */
package dranodor.ui.event.bank;

import modulebase.ui.event.MBaseEvent;

public class ContentForm extends MBaseEvent {

    public int type;
    public String text,remark,tag;
    public void setText(String text) {
        this.text = text.replace(" ", "");
    }
}
