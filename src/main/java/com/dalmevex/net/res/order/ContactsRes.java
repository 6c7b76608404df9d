/*
 * Serializable name and mobile number of one order contact.
 */
package com.dalmevex.net.res.order;

import java.io.Serializable;

/**
 * 订单的联系人
 */
public class ContactsRes implements Serializable {
    public String name;
    public String mobile;
}
