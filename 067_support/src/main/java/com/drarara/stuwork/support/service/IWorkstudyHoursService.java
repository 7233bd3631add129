/*
 * Declares the service contract for work-study hour records and extends the platform's
 * BasicService for WorkstudyHours, so generic persistence sits alongside these methods. Reads go
 * through a paged query over WorkstudyHoursVO, and writes go through save and edit methods that
 * take the same view object. Spreadsheet rows arrive as WorkstudyHoursTemplate or
 * WorkstudyWagesTemplate lists together with the acting BladeUser. The wage recalculation takes
 * calendar and upload-setting lookups keyed by string, so callers must build those maps before
 * calling it.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.support.entity.WorkstudyHours;
import com.drarara.stuwork.support.entity.WorkstudyUploadSet;
import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.excel.template.WorkstudyHoursTemplate;
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.drarara.stuwork.support.vo.WorkstudyHoursVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 勤工助学学生工时管理 服务类
 */
public interface IWorkstudyHoursService extends BasicService<WorkstudyHours> {
    /**
     * Takes and returns the MyBatis-Plus IPage type, so the caller sets page size and current page
     * on the page argument, and the VO argument carries the filter values.
     */
    IPage<WorkstudyHoursVO> selectWorkstudyHoursPage(IPage<WorkstudyHoursVO> page, WorkstudyHoursVO workstudyHours);

    /**
     * Both writes report only a boolean, so a caller gets no stored record back from either one.
     */
    boolean saveWorkstudyHours(WorkstudyHoursVO workstudyHoursVO);

    boolean editHours(WorkstudyHoursVO workstudyHoursVO);

    /**
     * 导入校验Excel
     * @return
     */
    List<WorkstudyHoursTemplate> getExcelImportHelp();

    /**
     * 导入Excel
     * @param excelWorkstudyHoursTemplateList
     * @param user
     * @return
     */
    boolean importExcel(List<WorkstudyHoursTemplate> excelWorkstudyHoursTemplateList, BladeUser user);

    /**
     * 导入工资Excel
     * @param workStudyWagesList
     * @param user
     * @return
     */
    boolean importWagesExcel(List<WorkstudyWagesTemplate> workStudyWagesList , BladeUser user);

    /**
     * 获取EXCEL导入用提示
     * @return
     */
    List<WorkstudyHoursTemplate> getWorkstudyHoursExcelImportHelp();

    /**
     * 公用方法 用于重新计算工资扣除实发(统一口径)
     * @param workstudyHours
     * @param calendarMap
     * @param stuType
     */
    void resetNetPay(WorkstudyWages workstudyHours, Map<String, SchoolCalendar> calendarMap, Map<String, WorkstudyUploadSet> stuType, String name);

    /**
     * 删除所选工时
     * @param ids
     * @return
     */
    R removeHours(List<Long> ids);
}
