/*
 * List item that wraps one ConsultInfo together with its int position.
 */
package brirolin.ui.model;

import brirolin.net.res.consult.ConsultInfo;

import modulebase.ui.item.BaseItem;

/**
 * 描述：会诊列表
 */
public class ConsultItem extends BaseItem {
    public int position;
    public ConsultInfo consultInfo;
}
