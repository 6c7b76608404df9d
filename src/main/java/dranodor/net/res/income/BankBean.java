/*
 * Bank name and card number from a bank card recognition result.
 */
package dranodor.net.res.income;

import java.io.Serializable;

/**
 * 银行卡识别结果
 */
public class BankBean implements Serializable {
    public String bank_name;
    public String bank_card_number;
}
