/*
 * Reply with a task id and a list of model EndpointInfo objects. The import selects the model
 * class over this package's EndpointInfo.
 */
package cn.org.bjca.signet.component.core.bean;

import cn.org.bjca.signet.component.core.model.EndpointInfo;
import java.util.List;

public class TaskReply extends ResponseBase {

    private String taskId;
    private List<EndpointInfo> tasks;

    public String getTaskId() {
        return taskId;
    }

    public List<EndpointInfo> getTasks() {
        return tasks;
    }
}
