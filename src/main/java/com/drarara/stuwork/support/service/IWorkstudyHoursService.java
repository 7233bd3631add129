/*
 * Declares the work-study hours service. It covers paged listing, a per-department hours summary
 * returned as a map, and saving, editing and removing hours. It also gives Excel template helpers,
 * imports for hours and for wages run for a given user, and net pay recalculation for a wages
 * record. That recalculation takes school calendars and upload settings keyed by string, together
 * with a month.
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
 * Extends BasicService, so the single-table save, update and remove of WorkstudyHours come with it
 * alongside these methods.
 */
public interface IWorkstudyHoursService extends BasicService<WorkstudyHours> {

    IPage<WorkstudyHoursVO> selectWorkstudyHoursPage(IPage<WorkstudyHoursVO> page, WorkstudyHoursVO workstudyHours);

    /**
     * 查询院系工时分配情况
     * @param workstudyHours
     * @return
     */
    Map<String, Object> deptHoursCount(WorkstudyHoursVO workstudyHours);

    /**
     * 保存工时信息
     * @param workstudyHours
     * @return
     */
    boolean saveWorkstudyHours(WorkstudyHoursVO workstudyHours);
    /**
     * 修改工时基本信息
     * @param workstudyHours
     * @return
     */
    boolean editHours(WorkstudyHoursVO workstudyHours);

    /**
     * 获取导入工时Excel模版
     * @return
     */
    List<WorkstudyHoursTemplate> getExcelImportHelp();

    /**
     * 工时批量导入
     * @param list
     * @param bladeUser
     * @return
     */
    boolean importExcel(List<WorkstudyHoursTemplate> list, BladeUser bladeUser);

    /**
     * 工资批量导入
     * @param list
     * @param bladeUser
     * @return
     */
    boolean importWagesExcel(List<WorkstudyWagesTemplate> list, BladeUser bladeUser);


	/**
	 * Second hours template helper next to getExcelImportHelp; both return WorkstudyHoursTemplate
	 * lists.
	 */
	List<WorkstudyHoursTemplate> getWorkstudyHoursExcelImportHelp();

    /**
     * 重置实发金额
     * @param wages
     * @param calendarMap
     * @param uploadSetMap
     * @param month
     */
    void resetNetPay(WorkstudyWages wages, Map<String, SchoolCalendar> calendarMap, Map<String, WorkstudyUploadSet> uploadSetMap, String month);

    /**
     * 删除工时信息
     * @param ids
     * @return
     */
    R removeHours(List<Long> ids);
}
