/*
 * Records discipline record changes as inserted history rows. Each record method copies or builds
 * a DisciplineHistory from a Discipline and tags it with an operator type: "2" for single and
 * batch saves, "1" for updates, "0" for deletes. Single-record paths go through
 * insertDisciplineHistory, which clears the id and fills operator time and user. The batch path
 * inserts through saveBatch and does not set those operator fields.
 */
package com.drarara.stuwork.discipline.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.entity.DisciplineHistory;
import com.drarara.stuwork.discipline.mapper.DisciplineHistoryMapper;
import com.drarara.stuwork.discipline.service.IDisciplineHistoryService;
import com.drarara.stuwork.discipline.vo.DisciplineHistoryVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;

/**
 * 学生处分记录历史记录表 服务实现类
 *
 */
@Service
public class DisciplineHistoryServiceImpl extends BasicServiceImpl<DisciplineHistoryMapper, DisciplineHistory> implements IDisciplineHistoryService {

	@Override
	public IPage<DisciplineHistoryVO> selectDisciplineHistoryPage(IPage<DisciplineHistoryVO> page, DisciplineHistoryVO disciplineHistory) {
		// disciplineHistory must not be null, since getQueryKey is called on it directly. A key
		// "Li" becomes "%Li%".
		if(StrUtil.isNotBlank(disciplineHistory.getQueryKey())){
			disciplineHistory.setQueryKey("%"+disciplineHistory.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectDisciplineHistoryPage(page, disciplineHistory));
	}

	@Override
	public boolean saveDisciplineRecord(Discipline discipline) {
		if (discipline == null) {
			throw new ServiceException("学生违纪新增操作记录失败,请检查填写信息!");
		}
		// BeanUtil.copy also carries the discipline's id into the history id. That is why
		// disciplineId is set separately and the id is cleared before insert.
		DisciplineHistory disciplineHistory = Objects.requireNonNull(BeanUtil.copy(discipline, DisciplineHistory.class));
		disciplineHistory.setDisciplineId(discipline.getId());
		disciplineHistory.setOperatorType("2");
		this.insertDisciplineHistory(disciplineHistory);
		return true;
	}

	@Override
	public boolean saveBatchDisciplineRecord(List<Discipline> disciplineList) {
		List<DisciplineHistory> disciplineHistoryList = new ArrayList<>();
		if (disciplineList != null && !disciplineList.isEmpty()) {
			for (Discipline discipline : disciplineList) {
				DisciplineHistory disciplineHistory = Objects.requireNonNull(BeanUtil.copy(discipline, DisciplineHistory.class));
				disciplineHistory.setDisciplineId(discipline.getId());
				// The id is cleared here because this path bypasses insertDisciplineHistory.
				// Without it, saveBatch would insert using the discipline's id as the history key.
				disciplineHistory.setId(null);
				disciplineHistory.setOperatorType("2");
				disciplineHistoryList.add(disciplineHistory);
			}
			// A null or empty list returns true without touching the database.
			return this.saveBatch(disciplineHistoryList);
		} else {
			return true;
		}
	}

	@Override
	public boolean updateDisciplineRecord(Discipline discipline) {
		//1:参数校验
		if (discipline == null) {
			throw new ServiceException("学生违纪修改操作记录失败,请检查填写信息!");
		}
		//2:拷贝违纪记录到历史记录
		DisciplineHistory disciplineHistory = Objects.requireNonNull(BeanUtil.copy(discipline, DisciplineHistory.class));
		//3：设置违纪ID和操作类型
		disciplineHistory.setDisciplineId(discipline.getId());
		// "1" tags the row as an update.
		disciplineHistory.setOperatorType("1");
		//4:执行新增操作
		this.insertDisciplineHistory(disciplineHistory);
		return true;
	}

	@Override
	public boolean deleteDisciplineRecord(Discipline discipline) {
		//1:参数校验
		if (discipline == null) {
			throw new ServiceException("学生违纪删除操作记录失败!");
		}
		//2:新建历史记录
		DisciplineHistory disciplineHistory = new DisciplineHistory();
		//3：设置违纪ID、学生ID和操作类型
		disciplineHistory.setDisciplineId(discipline.getId());
		// Only these ids and the type are set, so this object has no update or create fields from
		// which to fill operator time and user.
		disciplineHistory.setStudentId(discipline.getStudentId());
		disciplineHistory.setOperatorType("0");
		//4:新增到历史记录表中
		this.insertDisciplineHistory(disciplineHistory);
		return true;
	}

	private void insertDisciplineHistory(DisciplineHistory disciplineHistory) {
		// Nulling the id makes each call insert a new row instead of reusing a copied key.
		disciplineHistory.setId(null);
		// Update fields win, with create fields as fallback. For example, updateTime null and
		// createTime T gives operatorTime T, while updateUser U gives operatorUser U.
		disciplineHistory.setOperatorTime(disciplineHistory.getUpdateTime());
		disciplineHistory.setOperatorUser(disciplineHistory.getUpdateUser());
		if (disciplineHistory.getUpdateTime() == null){
			disciplineHistory.setOperatorTime(disciplineHistory.getCreateTime());
		}
		if (disciplineHistory.getUpdateUser() == null){
			disciplineHistory.setOperatorUser(disciplineHistory.getCreateUser());
		}
		// Always an insert, so earlier history rows are never overwritten here.
		baseMapper.insert(disciplineHistory);


	}
}
