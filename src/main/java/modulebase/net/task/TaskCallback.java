/*
 * Same as MBaseCallback, except that its constructor accepts only an MBaseTask.
 */
package modulebase.net.task;

import modulebase.net.manager.MBaseCallback;

/**
 * 请求回调的另一个名字，用于 MBaseTask
 */
public class TaskCallback<T> extends MBaseCallback<T> {

    public TaskCallback(MBaseTask task, Object req) {
        super(task, req);
    }
}
