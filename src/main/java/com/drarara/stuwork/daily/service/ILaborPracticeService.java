package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.LaborPracticeDTO;
import com.drarara.stuwork.daily.excel.template.LaborPracticeExportTemplate;

import java.util.List;

/**
 * Extends no BasicService, so only the queries declared here are available, with no inherited save
 * or delete.
 */
public interface ILaborPracticeService {
	/**
	 * 分页查询勤工助学人员列表
	 * @param page
	 * @param laborPractice
	 * @return
	 */
	IPage<LaborPracticeDTO> selectByPage(IPage<LaborPracticeDTO> page, LaborPracticeDTO laborPractice);

	/**
	 * 导出勤工助学人员列表到Excel
	 * @param laborPractice
	 * @return
	 */
	List<LaborPracticeExportTemplate> exportExcel(LaborPracticeDTO laborPractice);

	/**
	 * Takes the same LaborPracticeDTO filter as selectByPage but returns an unpaged list.
	 */
	List<LaborPracticeDTO> getZC(LaborPracticeDTO laborPractice);

	/**
	 * 获取登录辅导员所带的学生
	 * @param laborPractice
	 * @return
	 */
	LaborPracticeDTO getUserInfoByTutor(LaborPracticeDTO laborPractice);

	/**
	 * 获取辅导员名下带的所有班级
	 * @param page
	 * @param laborPracticeDTO
	 * @return
	 */
	IPage<LaborPracticeDTO> getListByTutor(IPage<LaborPracticeDTO> page, LaborPracticeDTO laborPracticeDTO);

	/**
	 * 根据岗位Id获取班级信息
	 * @param zcId
	 * @return
	 */
	List<LaborPracticeDTO> getClassByZC(String zcId,String xyId);
}
