/*
 * Content request with one extra note string, set through setNote.
 */
package cn.org.bjca.signet.component.core.bean;

public class NoteRequest extends ContentBean {

    private String note;

    public void setNote(String note) {
        this.note = note;
    }
}
