/*
 * Collects the rows of a team-honor student sheet and marks each one by whether its student number
 * is in the map passed in. Each parsed row gets a status and is kept in memory, and getDatas
 * returns the result.
 */
package com.drarara.stuwork.honor.excel.listener;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.stuwork.honor.excel.template.ProcessTeamHonorStudentTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ProcessExcelListener extends AnalysisEventListener<ProcessTeamHonorStudentTemplate> {

    private static final Logger log = LoggerFactory.getLogger(ProcessExcelListener.class);
    /**
     * 自定义用于暂时存储data。
     */
    private List<ProcessTeamHonorStudentTemplate> datas = new ArrayList<>();

    //学号,学生对象
    private  Map<String, StudentCache> stuMap;

    public ProcessExcelListener(Map<String, StudentCache> stuMap) {
        this.stuMap = stuMap;
    }

    /**
     * 每解析一条数据，会调用该方法一次
     *
     * @param processTeamHonorStudentTemplate
     * @param analysisContext
     */

    @Override
    public void invoke(ProcessTeamHonorStudentTemplate processTeamHonorStudentTemplate, AnalysisContext analysisContext) {
        // A known number sets status "1" and fills in the cached name. An unknown number, or a
        // null map, sets status "0" and keeps the name from the sheet.
        if (stuMap != null && stuMap.containsKey(processTeamHonorStudentTemplate.getStudentNo())) {
            processTeamHonorStudentTemplate.setStudentStatus("1");
            processTeamHonorStudentTemplate.setStudentName(stuMap.get(processTeamHonorStudentTemplate.getStudentNo()).getStudentName());
        } else {
            processTeamHonorStudentTemplate.setStudentStatus("0");
        }
        // Every row is kept whatever its status, in the order it was read.
        datas.add(processTeamHonorStudentTemplate);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {

    }

    /**
     * Returns the list the listener fills, not a copy.
     */
    public List<ProcessTeamHonorStudentTemplate> getDatas() {
        return datas;
    }
}
