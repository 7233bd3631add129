/*
 * Saves student appeals and, once an appeal carries a result, applies that result to the linked
 * discipline record. The result is written onto the discipline as stored in the database and then
 * logged through the history service as an update, so each decided appeal leaves a history row.
 * The paged query widens the search key into a LIKE pattern before querying.
 */
package com.drarara.stuwork.discipline.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.entity.DisciplineAppeal;
import com.drarara.stuwork.discipline.mapper.DisciplineAppealMapper;
import com.drarara.stuwork.discipline.service.IDisciplineAppealService;
import com.drarara.stuwork.discipline.service.IDisciplineHistoryService;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineAppealVO;

import lombok.AllArgsConstructor;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 申诉信息 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class DisciplineAppealServiceImpl extends BasicServiceImpl<DisciplineAppealMapper, DisciplineAppeal> implements IDisciplineAppealService {

	private IDisciplineService disciplineService;
	private IDisciplineHistoryService disciplineHistoryService;
	@Override
	public IPage<DisciplineAppealVO> selectDisciplineAppealPage(IPage<DisciplineAppealVO> page, DisciplineAppealVO disciplineAppeal) {
		// Wraps the key for a LIKE match, so "abc" becomes "%abc%"; this changes the caller's
		// object, so passing the same object again wraps it a second time.
		if (disciplineAppeal != null && StrUtil.isNotBlank(disciplineAppeal.getQueryKey())) {
			disciplineAppeal.setQueryKey("%" + disciplineAppeal.getQueryKey() + "%");
		}

		return page.setRecords(baseMapper.selectDisciplineAppealPage(page, disciplineAppeal));
	}


	@Override
	public boolean saveOrUpdate(DisciplineAppeal disciplineAppeal, Discipline discipline) {
		//1.保存申诉
		if(Func.isEmpty(disciplineAppeal.getId())){
			// A new appeal with no status defaults to "11"; an existing appeal keeps whatever
			// status is passed in.
			if(StringUtils.isBlank(disciplineAppeal.getApprovalStatus())){
				disciplineAppeal.setApprovalStatus("11");
			}
			save(disciplineAppeal);
		}else{
			updateById(disciplineAppeal);
		}
		//2.当有审批结果的时候，修改违纪记录
		if(StringUtils.isNotBlank(disciplineAppeal.getAppealResult())){
			discipline.setId(disciplineAppeal.getDisciplineId());
			// 获得现有的学生违纪处分表
			Discipline query  = disciplineService.getById(discipline.getId());// 针对数据库原来，不能直接进行修改
			// Result "2" sets the termination flag to "3"; result "3" sets it to "1" and copies
			// the punishment fields; any other non-blank result still saves and logs the record
			// unchanged.
			if(query!=null){
				// 驳回
				if("2".equals(disciplineAppeal.getAppealResult())){
					query.setIsTerminate("3");// 审批不通过
				}
				// 同意:对应的字段进行修改
				if("3".equals(disciplineAppeal.getAppealResult())){
					query.setIsTerminate("1");//有效
					query.setPunishmentName(discipline.getPunishmentName());
					query.setPunishmentPeriod(discipline.getPunishmentPeriod());
					query.setObservationPeriod(discipline.getObservationPeriod());
					query.setPunishmentNumber(discipline.getPunishmentNumber());
					query.setUpdateTime(discipline.getUpdateTime());// 设置更新时间
					query.setUpdateUser(discipline.getUpdateUser());// 设置更新人
				}
				disciplineService.updateById(query);
				// 保存学生违纪修改操作记录
				disciplineHistoryService.updateDisciplineRecord(query);
			}
		}
		// Returns true whatever the save and update calls report.
		return Boolean.TRUE;
	}



}
