/*
 * Service contract for appeals: a paged search, and a save that also applies a decided appeal to
 * its discipline record.
 */
package com.drarara.stuwork.discipline.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.entity.DisciplineAppeal;
import com.drarara.stuwork.discipline.vo.DisciplineAppealVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 申诉信息 服务类
 *
 */
public interface IDisciplineAppealService extends BasicService<DisciplineAppeal> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param disciplineAppeal
	 * @return
	 */
	IPage<DisciplineAppealVO> selectDisciplineAppealPage(IPage<DisciplineAppealVO> page, DisciplineAppealVO disciplineAppeal);

    /**
     * The discipline argument supplies the new punishment values and is used only when the appeal
     * has a result.
     */
    boolean saveOrUpdate(DisciplineAppeal disciplineAppeal, Discipline discipline);


}
