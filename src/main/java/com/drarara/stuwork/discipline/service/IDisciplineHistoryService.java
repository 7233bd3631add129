package com.drarara.stuwork.discipline.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.entity.DisciplineHistory;
import com.drarara.stuwork.discipline.vo.DisciplineHistoryVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 操作记录 服务类
 *
 */
public interface IDisciplineHistoryService extends BasicService<DisciplineHistory> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param disciplineHistory
	 * @return
	 */
	IPage<DisciplineHistoryVO> selectDisciplineHistoryPage(IPage<DisciplineHistoryVO> page, DisciplineHistoryVO disciplineHistory);


	/**
	 * 新增学生违纪操作记录
	 * @param discipline
	 * @return
	 */
	boolean saveDisciplineRecord(Discipline discipline);


	/**
	 * 批量新增学生违纪操作记录
	 * @param disciplineList
	 * @return
	 */
	boolean saveBatchDisciplineRecord(List<Discipline> disciplineList);

	/**
	 * 修改学生违纪操作记录
	 * @param discipline
	 * @return
	 */
	boolean  updateDisciplineRecord(Discipline discipline);

	/**
	 * 删除学生违纪操作记录
	 * @param discipline
	 * @return
	 */
	boolean deleteDisciplineRecord(Discipline discipline);


}
