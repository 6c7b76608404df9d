/*
 * Income summary with total, current-month and balance amounts in fen, a tip text, and the income
 * entries.
 */
package dranodor.net.res.income;

import java.io.Serializable;
import java.util.List;

/**
 * 收入：金额单位为分
 */
public class IncomeRes implements Serializable {
    public List<IncomeSourceRes> list;
    public String allAmount;
    public String currentMonthAmount;
    public String balance;
    public String tip;
}
