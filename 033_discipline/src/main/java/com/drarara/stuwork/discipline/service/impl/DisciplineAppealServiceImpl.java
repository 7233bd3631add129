/*
 * Stores student appeals against discipline records and lets a decided appeal change the linked
 * discipline record. Saving inserts or updates the appeal first. When an appeal result is present,
 * it then reloads the discipline by the appeal's disciplineId, adjusts its status and punishment
 * fields, updates it, and adds a history row through the history service.
 */
package com.drarara.stuwork.discipline.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.cloud.commons.lang.StringUtils;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.entity.DisciplineAppeal;
import com.drarara.stuwork.discipline.mapper.DisciplineAppealMapper;
import com.drarara.stuwork.discipline.service.IDisciplineAppealService;
import com.drarara.stuwork.discipline.service.IDisciplineHistoryService;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineAppealVO;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 学生申诉记录表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class DisciplineAppealServiceImpl extends BasicServiceImpl<DisciplineAppealMapper, DisciplineAppeal> implements IDisciplineAppealService {

	/**
	 * Both services are injected through the Lombok all-args constructor.
	 */
	private IDisciplineService disciplineService;

	private IDisciplineHistoryService disciplineHistoryService;

	@Override
	public IPage<DisciplineAppealVO> selectDisciplineAppealPage(IPage<DisciplineAppealVO> page, DisciplineAppealVO disciplineAppeal) {
		// A non-blank key is wrapped for a LIKE match, e.g. "Li" becomes "%Li%". This changes the
		// caller's VO, and a null VO skips the step.
		if(disciplineAppeal != null && StrUtil.isNotBlank(disciplineAppeal.getQueryKey())){
			disciplineAppeal.setQueryKey("%"+disciplineAppeal.getQueryKey()+"%");
		}
		// The mapper reads paging limits from page, and setRecords returns that same page object.
		return page.setRecords(baseMapper.selectDisciplineAppealPage(page, disciplineAppeal));
	}

	@Override
	public boolean saveOrUpdate(DisciplineAppeal disciplineAppeal, Discipline discipline) {
		// No id means a new appeal, which is inserted. Otherwise the row is updated by id.
		if(Func.isEmpty(disciplineAppeal.getId())){
			// The default approval status "11" is applied only on insert and only when the caller
			// gave none.
			if(StringUtils.isBlank(disciplineAppeal.getApprovalStatus())){
				disciplineAppeal.setApprovalStatus("11");
			}
			this.save(disciplineAppeal);
		}else{
			this.updateById(disciplineAppeal);
		}

		//有申诉结果时，按结果更新违纪记录的处分状态
		if(StringUtils.isNotBlank(disciplineAppeal.getAppealResult())){
			// Writes the appeal's disciplineId into the passed discipline, then reloads the stored
			// record so that only the fields set below change.
			discipline.setId(disciplineAppeal.getDisciplineId());
			Discipline query = disciplineService.getById(discipline.getId());
			// If no record is found, the update and history steps are skipped and the method still
			// returns true.
			if(query != null){

				// Result "2" only sets isTerminate to "2". Any result other than "2" or "3"
				// changes no fields but still updates and logs history.
				if(("2").equals(disciplineAppeal.getAppealResult())){
					query.setIsTerminate("2");
				}
				if(("3").equals(disciplineAppeal.getAppealResult())){
					query.setIsTerminate("1");
					//用传入的处分信息（处分名称、期限、观察期等）覆盖原记录
					query.setPunishmentName(discipline.getPunishmentName());
					query.setPunishmentPeriod(discipline.getPunishmentPeriod());
					query.setObservationPeriod(discipline.getObservationPeriod());
					//处分文号
					query.setPunishmentNumber(discipline.getPunishmentNumber());
					query.setIsEnableRelieve(discipline.getIsEnableRelieve());
					// Update time and user come from the passed discipline; the history service
					// later uses them as operator time and user.
					query.setUpdateTime(discipline.getUpdateTime());
					query.setUpdateUser(discipline.getUpdateUser());
				}
				// History is written after the update, from the same reloaded record.
				disciplineService.updateById(query);
				//新增修改记录到  学生处分历史操作记录表
				disciplineHistoryService.updateDisciplineRecord(query);
			}
		}
		// Always returns true, so failures surface only as exceptions.
		return Boolean.TRUE;
	}
}
