package cn.org.bjca.signet.component.core.bean;

import cn.org.bjca.signet.component.core.model.TaskInfo;
import java.util.List;

public class TaskReply extends ResponseBase {

    private String taskId;
    private List<TaskInfo> tasks;

    public String getTaskId() {
        return taskId;
    }

    /**
     * Returns the stored list itself. It is null unless populated reflectively.
     */
    public List<TaskInfo> getTasks() {
        return tasks;
    }
}
