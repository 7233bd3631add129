/*
 * Writes an operation-history row for each add, update or delete of a discipline record, and pages
 * through those rows. The single-record paths copy the discipline into a new history entity, tag
 * it with an operator type ("2" add, "1" update, "0" delete) and pass it to
 * insertDisciplineHistory, which clears the id and derives the operator time and user. The batch
 * path builds its own list and saves it in one call.
 */
package com.drarara.stuwork.discipline.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.entity.DisciplineHistory;
import com.drarara.stuwork.discipline.mapper.DisciplineHistoryMapper;
import com.drarara.stuwork.discipline.service.IDisciplineHistoryService;
import com.drarara.stuwork.discipline.vo.DisciplineHistoryVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;

/**
 * 操作记录 服务实现类
 *
 */
@Service
public class DisciplineHistoryServiceImpl extends BasicServiceImpl<DisciplineHistoryMapper, DisciplineHistory> implements IDisciplineHistoryService {

	@Override
	public IPage<DisciplineHistoryVO> selectDisciplineHistoryPage(IPage<DisciplineHistoryVO> page, DisciplineHistoryVO disciplineHistory) {
		// Uses the same "%key%" wrapping as the appeal service, and the passed object is modified.
		if (StrUtil.isNotBlank(disciplineHistory.getQueryKey())) {
			disciplineHistory.setQueryKey("%" + disciplineHistory.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectDisciplineHistoryPage(page, disciplineHistory));
	}

	@Override
	public boolean saveDisciplineRecord(Discipline discipline) {
		if( discipline== null  && discipline.getId()== null ){
			throw new ApiException("学生违纪新增操作记录失败,请检查填写信息!");
		}
		// The copy carries the discipline's own id; insertDisciplineHistory clears it so the
		// insert gets a new key, and the discipline id is kept separately on the next line.
		DisciplineHistory disciplineHistory = Objects.requireNonNull(BeanUtil.copy(discipline, DisciplineHistory.class));
		disciplineHistory.setDisciplineId(discipline.getId());// 间接关联Discipline
		disciplineHistory.setOperatorType("2"); // 2- 单个新增
		insertDisciplineHistory(disciplineHistory);
		return true;
	}

	@Override
	public boolean saveBatchDisciplineRecord(List<Discipline> disciplineList) {
		List<DisciplineHistory> disciplineHistoryList = new ArrayList<>() ;
		// Null or empty input returns true without touching the database.
		if (disciplineList != null && !disciplineList.isEmpty()){
			for (Discipline discipline : disciplineList) {
				DisciplineHistory disciplineHistory = Objects.requireNonNull(BeanUtil.copy(discipline, DisciplineHistory.class));
				disciplineHistory.setDisciplineId(discipline.getId());
				//将id进行置空防止id重复，违反数据库唯一性约束
				disciplineHistory.setId(null);
				// This path skips insertDisciplineHistory, so the operator time and user are not
				// filled in here.
				disciplineHistory.setOperatorType("2");//2- 批量新增
				disciplineHistoryList.add(disciplineHistory);
			}
			return this.saveBatch(disciplineHistoryList);
		}
		return true;
	}

	@Override
	public boolean updateDisciplineRecord(Discipline discipline) {
		if(discipline== null  && discipline.getId()== null ){
			throw new ApiException("学生违纪修改操作记录失败,请检查填写信息!");
		}
		DisciplineHistory disciplineHistory = Objects.requireNonNull(BeanUtil.copy(discipline, DisciplineHistory.class));
		disciplineHistory.setDisciplineId(discipline.getId());
		disciplineHistory.setOperatorType("1");// 1 - 更新
		insertDisciplineHistory(disciplineHistory);
		return true;
	}

	@Override
	public boolean deleteDisciplineRecord(Discipline discipline) {
		if (discipline == null){
			throw new ApiException("学生违纪删除操作记录失败!");
		}
		// Only the discipline and student ids are set, so there are no update or create values to
		// derive the operator time and user from.
		DisciplineHistory disciplineHistory = new DisciplineHistory();
		disciplineHistory.setDisciplineId(discipline.getId());
		disciplineHistory.setStudentId(discipline.getStudentId());
		disciplineHistory.setOperatorType("0"); //  0 - 删除
		insertDisciplineHistory(disciplineHistory);
		return true;
	}


	/**
	 *  封装操作记录的操作时间、操作人
	 * @param disciplineHistory
	 */
	private void insertDisciplineHistory( DisciplineHistory disciplineHistory){
		// Operator time and user prefer the update values and fall back to the create values; for
		// example, a record that was never updated has a null update time, so its create time is
		// used instead.
		disciplineHistory.setId(null);
		disciplineHistory.setOperatorTime(disciplineHistory.getUpdateTime());
		disciplineHistory.setOperatorUser(disciplineHistory.getUpdateUser());
		if (disciplineHistory.getUpdateTime() == null) {
			disciplineHistory.setOperatorTime(disciplineHistory.getCreateTime());
		}
		if (disciplineHistory.getUpdateUser() == null) {
			disciplineHistory.setOperatorUser(disciplineHistory.getCreateUser());
		}
		baseMapper.insert(disciplineHistory);
	}
}
