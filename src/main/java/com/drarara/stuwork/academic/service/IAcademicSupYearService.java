package com.drarara.stuwork.academic.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.academic.entity.AcademicSup;
import com.drarara.stuwork.academic.entity.AcademicSupYear;
import com.drarara.stuwork.academic.vo.AcademicSupVO;
import com.drarara.stuwork.academic.vo.AcademicSupYearVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * Service for the yearly warning runs. createFirst and pushRemind return a Boolean that the
 * callable tasks pass back to their caller. A false result from createFirst causes the year's
 * first status to be reset.
 */
public interface IAcademicSupYearService extends BasicService<AcademicSupYear> {
	/**
	 * 按分页共两次筛选学生&创建高级查询按钮筛选结果分页信息
	 * @param page
	 * @param academicSupYearVO
	 * @return
	 */
	IPage<AcademicSupYearVO> selectAcademicSupYearPage(IPage<AcademicSupYearVO> page, AcademicSupYearVO academicSupYearVO);

	/**
	 * 第二次预警筛选结果分页信息
	 * @param page
	 * @param academicSupYearVO
	 * @return
	 */
	IPage<AcademicSupYearVO> selectAcademicSupYearPageForSecond(IPage<AcademicSupYearVO> page, AcademicSupYearVO academicSupYearVO);

	/**
	 * 第二次预警走不能毕业、请先学后补、不予选课
	 * @param academicSupYearVO
	 * @return
	 */
	List<AcademicSup> excuteForSecond(AcademicSupYearVO academicSupYearVO);

	/**
	 * 获取所有学生列表
	 * @return
	 */
	List<String> selectStudentNo();

	/**
	 * 第二次预警
	 * @return
	 */
	Boolean updateForSecond();

	/**
	 * 发送学业预警信息推送
	 * @param academicSupVO
	 * @return
	 */
	Boolean pushRemind(AcademicSupVO academicSupVO);

	/**
	 * update所有数据之年份
	 * @return
	 */
	Boolean updateYear();

	/**
	 * 第一次预警入口代码
	 * @param academicSupYearVO
	 * @return
	 */
	Boolean createFirst(AcademicSupYearVO academicSupYearVO);

	/**
	 * 获取二级提醒发送历史列表
	 * @param page
	 * @return
	 */
	IPage<AcademicSupVO> selectSecondMessageHistory(IPage<Object> page);
}
