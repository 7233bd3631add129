package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyHours;
import com.drarara.stuwork.support.excel.template.WorkstudyHoursTemplate;
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.drarara.stuwork.support.vo.WorkstudyHoursVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 勤工工时Service服务接口类
 *
 */
public interface IWorkstudyHoursService extends BasicService<WorkstudyHours> {
	/**
	 * 勤工工时分页列表
	 * @param page page
	 * @param workstudyHours 勤工工时VO
	 * @return IPage<WorkstudyHoursVO>
	 */
	IPage<WorkstudyHoursVO> selectWorkstudyHoursPage(IPage<WorkstudyHoursVO> page, WorkstudyHoursVO workstudyHours);

	/**
	 * 保存勤工工时信息
	 * @param workstudyHours 勤工工时VO类
	 * @return boolean
	 */
	boolean saveWorkstudyHours(WorkstudyHoursVO workstudyHours);

	/**
	 * 修改勤工工时信息
	 * @param workstudyHoursVO 勤工工时VO类
	 * @return boolean
	 */
	boolean editHours(WorkstudyHoursVO workstudyHoursVO);

	/**
	 * Excel导入帮助类
	 * @return List<WorkstudyHoursTemplate>
	 */
	List<WorkstudyHoursTemplate> getExcelImportHelp();

	/**
	 * Excel导入方法
	 * @param importList 导入勤工工时list
	 * @param user 当前用户
	 * @return boolean
	 */
	boolean importExcel(List<WorkstudyHoursTemplate> importList, BladeUser user);

	/**
	 * 勤工助学酬金Excel导入方法
	 * @param importList 导入酬金list
	 * @param user 当前用户
	 * @return boolean
	 */
	boolean importWagesExcel(List<WorkstudyWagesTemplate> importList, BladeUser user);
}
