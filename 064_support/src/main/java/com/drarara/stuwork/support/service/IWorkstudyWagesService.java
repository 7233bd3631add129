package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.drarara.stuwork.support.vo.WorkstudyWagesVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 勤工助学酬金Service服务接口类
 *
 */
public interface IWorkstudyWagesService extends BasicService<WorkstudyWages> {
	/**
	 * 勤工助学酬金分页列表
	 * @param page page
	 * @param workstudyWages 勤工助学酬金VO
	 * @return IPage<WorkstudyWagesVO>
	 */
	IPage<WorkstudyWagesVO> selectWorkstudyWagesPage(IPage<WorkstudyWagesVO> page, WorkstudyWagesVO workstudyWages);

	/**
	 * 勤工助学酬金存在判断
	 * @param studentId studentId
	 * @param wagesMonth wagesMonth
	 * @return WorkstudyWages
	 */
	WorkstudyWages queryStuWagesByMonth(Long studentId, String wagesMonth);

	/**
	 * Excel导入帮助类
	 * @return List<WorkstudyWagesTemplate>
	 */
	List<WorkstudyWagesTemplate> getExcelImportHelp();

	/**
	 * 获取勤工助学酬金实体类
	 * @param workstudyWages
	 * @return WorkstudyWages
	 */
	WorkstudyWages countWages(WorkstudyWages workstudyWages);

	/**
	 * 查询学生指定月份的酬金列表
	 * @param wagesMonth wagesMonth
	 * @param studentId studentId
	 * @return List<WorkstudyWagesVO>
	 */
	List<WorkstudyWagesVO> selectStuWagesList(String wagesMonth, Long studentId);
}
