/*
 * Reply exposing a single ticket string beside the inherited result fields.
 */
package cn.org.bjca.signet.component.core.bean;

public class TicketReply extends ResponseBase {

    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
