/*
 * One withdrawal record: the amount in fen as text, and the payout time.
 */
package dranodor.net.res.income;

import java.io.Serializable;
import java.util.Date;

/**
 * 提现记录：makeFee 单位为分
 */
public class IncomeExtractRes implements Serializable {
    public String makeFee;
    public Date outTime;
}
