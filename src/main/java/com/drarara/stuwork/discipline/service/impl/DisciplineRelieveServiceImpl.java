/*
 * Records that a discipline has been lifted and keeps the discipline's termination flag in step.
 * Importing a lift sets the linked discipline's flag to "2"; deleting a lift sets it back to "1"
 * and logs that change through the history service. The help method builds sample rows from two
 * business dictionaries for the import template.
 */
package com.drarara.stuwork.discipline.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.entity.DisciplineRelieve;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineRelieveTemplate;
import com.drarara.stuwork.discipline.mapper.DisciplineRelieveMapper;
import com.drarara.stuwork.discipline.service.IDisciplineHistoryService;
import com.drarara.stuwork.discipline.service.IDisciplineRelieveService;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineRelieveVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springframework.stereotype.Service;

/**
 * 记录解除 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class DisciplineRelieveServiceImpl extends BasicServiceImpl<DisciplineRelieveMapper, DisciplineRelieve> implements IDisciplineRelieveService {

	private IDisciplineService disciplineService;
	private IDisciplineHistoryService disciplineHistoryService;
	@Override
	public IPage<DisciplineRelieveVO> selectDisciplineRelievePage(IPage<DisciplineRelieveVO> page,
																 DisciplineRelieveVO disciplineRelieve) {
		// The filter is passed through as is, with no LIKE wrapping of a search key.
		return page.setRecords(baseMapper.selectDisciplineRelievePage(page, disciplineRelieve));
	}

	/**
	 * @功能描述 Excel 导入 违纪记录解除
	 */
	@Override
	public boolean importExcel(List<DisciplineRelieveTemplate> successList, BladeUser user) {
		// An exception in any row ends the loop, prints the trace and returns false; rows handled
		// before it are not reversed by this method.
		try {
			successList.stream().forEach(s -> {
				DisciplineRelieve entity = new DisciplineRelieve();
				entity.setStudentId(s.getStudentId());
				entity.setDisciplineId(s.getDisciplineId());
				entity.setApprovalStatus("12");
				// Dates in the sheet are read in the yyyy/MM/dd pattern that the help rows show.
				entity.setRelieveDate(DateUtil.parse(s.getRelieveDate(), "yyyy/MM/dd"));
				entity.setApplyReason(s.getApplyReason());
				entity.setRemark(s.getRemark());
				entity.setApprovalGist(s.getApprovalGist());
				entity.setCreateTime(DateUtil.now());
				entity.setCreateUser(user.getUserId());
				entity.setApprovalStatus("12");

				//保存
				boolean isSuccess = this.saveOrUpdate(entity);
				// 保存成功
				if (isSuccess) {
					// 修改对应的学生违纪处分表：是否终止
					Discipline discipline = disciplineService.getById(entity.getDisciplineId());
					// The flag changes only when the lift row saved and the discipline exists; no
					// history row is written on this path.
					if (discipline != null) {
						discipline.setIsTerminate("2");
						disciplineService.saveOrUpdate(discipline);
					}

				}
			});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public List<DisciplineRelieveTemplate> getExcelImportHelp() {
		List<String> discipline_typeList=DictBizCache.getValueList("discipline_type");
		List<String> punishment_nameList=DictBizCache.getValueList("punishment_name");
		// The row count is the larger of the two list sizes, found by sorting and taking the last
		// element; for example, 5 discipline types and 3 punishment names give 5 rows, with names
		// only in rows 0 to 2.
		int[] arrayTemp={discipline_typeList.size(),punishment_nameList.size()};
		Arrays.sort(arrayTemp);
		int max=arrayTemp[arrayTemp.length-1];
		List<DisciplineRelieveTemplate> list=new ArrayList<>(max);
		for(int i=0;i<max;i++){
			DisciplineRelieveTemplate template=new DisciplineRelieveTemplate();
			// Only the first row holds the date format hints.
			if (i==0){
				template.setDisciplineDay("yyyy/MM/dd");
				template.setPunishmentDay("yyyy/MM/dd");
				template.setRelieveDate("yyyy/MM/dd");
			}
			if (i<discipline_typeList.size()){
				template.setDisciplineType(discipline_typeList.get(i));
			}
			if (i<punishment_nameList.size()){
				template.setPunishmentName(punishment_nameList.get(i));
			}
			list.add(template);
		}
		return list;
	}

	@Override
	public List<DisciplineRelieveVO> selectList(DisciplineRelieveVO disciplineRelieveVO) {
		// Reuses the paging query with a null page to fetch the full list.
		return baseMapper.selectDisciplineRelievePage(null, disciplineRelieveVO);
	}

	//这里的ids指的是解除表的主键id，而不是原始学生违纪表的id
	@Override
	public boolean delete(String ids) {
		// Each id is loaded first; missing ids are skipped, and the discipline is restored only
		// when the removal succeeded.
		List<Long> idList = Func.toLongList(ids);
		idList.forEach(id -> {
			DisciplineRelieve disciplineRelieve = getById(id);
			if (disciplineRelieve != null) {
				boolean removeById = removeById(id);// 删除违纪解除记录表
				if (removeById) {
					// 修改对应的学生违纪处分表：是否终止
					Discipline discipline = disciplineService.getById(disciplineRelieve.getDisciplineId());
					if (discipline != null) {
						discipline.setIsTerminate("1");
						//将原始的学生处分表中的“关联违纪是否终止”进行修改
						disciplineService.updateById(discipline);
						// 保存学生违纪修改操作记录
						disciplineHistoryService.updateDisciplineRecord(discipline);
					}
				}
			}
		});

		// Returns true even when some ids were not found or not removed.
		return Boolean.TRUE;
	}
}
