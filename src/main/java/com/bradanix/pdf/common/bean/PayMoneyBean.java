/*
 * Serializable holder for two payment amounts, both kept as strings.
 */
package com.bradanix.pdf.common.bean;

import java.io.Serializable;

public class PayMoneyBean implements Serializable {
    public String pay_money;
    public String pay_unlock_money;
}
