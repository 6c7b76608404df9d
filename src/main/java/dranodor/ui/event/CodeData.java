/*
 * Event that carries only a numeric type code, left to its receivers to read.
 */
package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

public class CodeData extends MBaseEvent {

    public int type;
}
