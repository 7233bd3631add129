/*
 * Plain mutable holder for four public string identifiers, with no methods or checks.
 */
package com.drarara.stuwork.support.wrapper;

public class FlowInstanceVO {

    public String fid;
    public String ffid;
    public String taskId;
    public String processInstanceId;
}
