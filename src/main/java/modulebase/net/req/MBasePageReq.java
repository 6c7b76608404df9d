/*
 * Paging body: MBasePageManager overwrites pageNo before each send, and pageSize defaults to 10.
 */
package modulebase.net.req;

/**
 * 分页请求
 */
public class MBasePageReq extends MBaseReq {
    public int pageNo = 1;
    public int pageSize = 10;
}
