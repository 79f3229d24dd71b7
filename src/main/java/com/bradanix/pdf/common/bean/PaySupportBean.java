/*
 * Serializable holder for one money amount, which is set once through the constructor.
 */
package com.bradanix.pdf.common.bean;

import java.io.Serializable;

public class PaySupportBean implements Serializable {
    public String money;

    public PaySupportBean(String money) {
        this.money = money;
    }
}
