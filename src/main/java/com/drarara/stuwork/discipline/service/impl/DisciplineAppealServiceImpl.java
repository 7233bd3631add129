/*
 * Stores student discipline appeals and, when an appeal carries a result, applies that result to
 * the discipline record the appeal points at and to its history. The paging query only prepares
 * the search key before handing off to the mapper. saveOrUpdate writes the appeal first, then
 * reloads the discipline by the appeal's disciplineId, edits it according to the result code, and
 * saves it before syncing the history service.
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
 * 学生违纪受理申诉信息表 服务实现类
 */
@Service
@AllArgsConstructor
public class DisciplineAppealServiceImpl extends BasicServiceImpl<DisciplineAppealMapper, DisciplineAppeal> implements IDisciplineAppealService {

	/**
	 * Used to reload and rewrite the discipline record named by the appeal's disciplineId.
	 */
	private IDisciplineService disciplineService;

	/**
	 * Receives the edited discipline record so its history matches the update.
	 */
	private IDisciplineHistoryService disciplineHistoryService;

	@Override
	public IPage<DisciplineAppealVO> selectDisciplineAppealPage(IPage<DisciplineAppealVO> page, DisciplineAppealVO disciplineAppeal) {
		// Wraps a non-blank key in % for a LIKE match, so "li" becomes "%li%". The VO is changed
		// in place, so reusing it wraps the key again.
		if (disciplineAppeal != null && StrUtil.isNotBlank(disciplineAppeal.getQueryKey())) {
			disciplineAppeal.setQueryKey("%" + disciplineAppeal.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectDisciplineAppealPage(page, disciplineAppeal));
	}

	@Override
	public boolean saveOrUpdate(DisciplineAppeal disciplineAppeal, Discipline discipline) {
		// An empty id means a new appeal. Only new appeals get the default approval status "11"
		// when none is given.
		if (Func.isEmpty(disciplineAppeal.getId())) {
			if (StringUtils.isBlank(disciplineAppeal.getApprovalStatus())) {
				disciplineAppeal.setApprovalStatus("11");
			}
			save(disciplineAppeal);
		} else {
			updateById(disciplineAppeal);
		}

        /**
         * 处理申诉后违纪记录状态
         */
        if(StringUtils.isNotBlank(disciplineAppeal.getAppealResult())){
            // Overwrites the caller's discipline id with the appeal's disciplineId. The passed
            // discipline must therefore be non-null whenever a result is set, and it only supplies
            // replacement values.
            discipline.setId(disciplineAppeal.getDisciplineId());
            Discipline query=disciplineService.getById(discipline.getId());
            // If the referenced discipline no longer exists, the appeal stays saved and nothing
            // else changes.
            if(query!=null){
                if("2".equals(disciplineAppeal.getAppealResult())){
                    //审批结果为取消则给查询到的违纪记录设置为无效

                    query.setIsTerminate("2");
                }
                if("3".equals(disciplineAppeal.getAppealResult())){
                    //审批结果为修改则给查询到的违纪记录设置为有效
                    query.setIsTerminate("1");
                    query.setPunishmentName(discipline.getPunishmentName());
                    query.setPunishmentPeriod(discipline.getPunishmentPeriod());
                    query.setObservationPeriod(discipline.getObservationPeriod());
                    query.setPunishmentNumber(discipline.getPunishmentNumber());
					query.setIsEnableRelieve(discipline.getIsEnableRelieve());
                    query.setUpdateTime(discipline.getUpdateTime());
                    query.setUpdateUser(discipline.getUpdateUser());
                }
                // Runs for every non-blank result. A value other than "2" or "3" writes the
                // reloaded record back unchanged and still updates history.
                disciplineService.updateById(query);
				disciplineHistoryService.updateDisciplineRecord(query);
            }

       }

		// True is returned whatever save, updateById or the discipline update reported.
		return Boolean.TRUE;
	}

}
