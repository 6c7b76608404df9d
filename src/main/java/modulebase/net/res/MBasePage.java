/*
 * Paging data read by MBasePageManager, which compares pageNo times pageSize against total.
 */
package modulebase.net.res;

/**
 * 分页信息
 */
public class MBasePage {
    public int pageNo;
    public int pageSize;
    public int total;
}
