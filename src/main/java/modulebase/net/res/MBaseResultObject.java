package modulebase.net.res;

import java.util.List;

/**
 * 带数据的结果：单个对象 obj，或列表 list 与分页 page
 */
public class MBaseResultObject<T> extends MBaseResult {
    public T obj;
    public List<T> list;
    public MBasePage page;
}
