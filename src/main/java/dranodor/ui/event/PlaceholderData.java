package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

/**
 * 用于占位
 */
public class PlaceholderData extends MBaseEvent {
}
