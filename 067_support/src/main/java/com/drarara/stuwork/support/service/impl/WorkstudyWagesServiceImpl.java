/*
 * Service for work-study wage records. Page queries wrap the quick-search keyword in SQL LIKE
 * wildcards before calling the mapper, and most other lookups pass straight through to the mapper.
 * countWages fills in net pay from gross pay, deductions and bonus.
 * getWorkstudyWagesExcelImportHelp builds the import-template rows from the school-year and post
 * lists that the post service supplies.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.drarara.stuwork.support.mapper.WorkstudyWagesMapper;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyWagesService;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;
import com.drarara.stuwork.support.vo.WorkstudyWagesToRemoveQueryParam;
import com.drarara.stuwork.support.vo.WorkstudyWagesVO;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkstudyWagesServiceImpl extends BasicServiceImpl<WorkstudyWagesMapper, WorkstudyWages> implements IWorkstudyWagesService {

	/**
	 * Supplies the school-year and post lists, and is used only when building the import template.
	 */
	@Autowired
	private IWorkstudyPostService workstudyPostService;

	@Override
	public IPage<WorkstudyWagesVO> selectWorkstudyWagesPage(IPage<WorkstudyWagesVO> page, WorkstudyWagesVO workstudyWages) {
		// A blank keyword is left unchanged, so the mapper applies no fuzzy filter; otherwise, for
		// example, "li" becomes "%li%".
		if (StrUtil.isNotBlank(workstudyWages.getQueryKey())) {
			workstudyWages.setQueryKey("%" + workstudyWages.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectWorkstudyWagesPage(page, workstudyWages));
	}

	@Override
	public WorkstudyWages queryStuWagesByMonth(Long id, String wagesMonths) {
		return baseMapper.queryStuWagesByMonth(id, wagesMonths);
	}

	@Override
	public List<WorkstudyWagesTemplate> getExcelImportHelp() {
		return null;
	}

	@Override
	public WorkstudyWages countWages(WorkstudyWages workstudyWages){
		// The department deduction and the bonus are set to 0.0 when they are null, zero or
		// negative, and the result is written back to the entity. The personal deduction is
		// written back only when it is positive.
		double deduct = 0.0;
		if (workstudyWages.getDeductWagesDept() != null && workstudyWages.getDeductWagesDept() > 0.0) {
			deduct = (workstudyWages.getDeductWagesDept());
		}

		workstudyWages.setDeductWagesDept(deduct);

		// A positive personal deduction replaces the department deduction in the sum rather than
		// adding to it. For example, gross 1000, department 50, personal 30 and bonus 20 give 1000
		// - 30 + 20 = 990, while personal 0 gives 1000 - 50 + 20 = 970.
		if (workstudyWages.getDeductWages() != null && workstudyWages.getDeductWages() > 0.0) {
			deduct  = (workstudyWages.getDeductWages());
			workstudyWages.setDeductWages(deduct);
		}
		double bonusWages = 0.0;
		if (workstudyWages.getBonusWages() != null && workstudyWages.getBonusWages() > 0.0) {
			bonusWages = (workstudyWages.getBonusWages());
		}
		workstudyWages.setBonusWages(bonusWages);
		// Gross pay is used as it is, with no default applied, so the caller has to set it.
		double netPayment = (workstudyWages.getGrossPay() - deduct + bonusWages);
		workstudyWages.setNetPayment(netPayment);

		return workstudyWages;
	}

	@Override
	public List<WorkstudyWagesVO> selectStuWagesList(String wagesMonths, Long stuId) {
		return baseMapper.selectStuWagesList(wagesMonths, stuId);
	}

	@Override
	public WorkstudyWagesVO selectStuwagesByWorkstuIdAndMonth(Long workstuId, String wagesMonths) {
		return baseMapper.selectStuwagesByWorkstuIdAndMonth(workstuId, wagesMonths);
	}

	/**
	 * 导出勤工助学薪酬导入excel
	 */
	@Override
	public List<WorkstudyWagesTemplate> getWorkstudyWagesExcelImportHelp() {
		List<WorkstudyWagesTemplate> list = new ArrayList<>();
		List<String> schoolList = workstudyPostService.queryYearList();
		List<WorkstudyPostVO> postList = workstudyPostService.queryAllPost();
		// The row count is the length of the longer list, with a minimum of one row. For example,
		// 3 years and 5 posts give 5 rows, and two empty lists still give 1 row.
		int max = ((schoolList.size() <= 1) && (postList.size() <= 1)) ? 1 : (schoolList.size() > postList.size() ? schoolList.size() : postList.size());
		for (int i = 0; i < max; i++) {
			WorkstudyWagesTemplate workstudyWagesTemplate = new WorkstudyWagesTemplate();
			// Only the first row carries the format hint for the wages-month column.
			if (i == 0) {
				workstudyWagesTemplate.setWagesMonths("格式：2022-01");
			}
			// Each column is filled on its own, so rows past the end of the shorter list leave
			// that column blank.
			if (i < postList.size()) {
				workstudyWagesTemplate.setPostName(postList.get(i).getPostName());
				workstudyWagesTemplate.setDeptName(postList.get(i).getPostDeptName());
			}
			if (i < schoolList.size()) {
				workstudyWagesTemplate.setSchoolYear(schoolList.get(i));
			}
			list.add(workstudyWagesTemplate);
		}
		return list;
	}

	@Override
	public List<WorkstudyWages> checkUploadWagesSetRelatedUploadedWages(List<Long> relatedWagesSetIds) {
		return this.baseMapper.checkUploadWagesSetRelatedUploadedWages(relatedWagesSetIds);
	}

	@Override
	public List<String> checkRemoveUploadStudentTypes(String schoolYear, String schoolTerm,
													  List<Long> removePostIds, List<String> removeStudentTypes) {
		return this.baseMapper.checkRemoveUploadStudentTypes(schoolYear, schoolTerm, removePostIds, removeStudentTypes);
	}

	@Override
	public List<String> checkRemoveUploadPosts(String schoolYear, String schoolTerm,
											   List<Long> removePostIds, List<String> removeStudentTypes) {
		return this.baseMapper.checkRemoveUploadPosts(schoolYear, schoolTerm, removePostIds, removeStudentTypes);
	}

	@Override
	public List<WorkstudyWages> queryToRemoveWages(List<WorkstudyWagesToRemoveQueryParam> queryParams) {
		return this.baseMapper.queryToRemoveWages(queryParams);
	}
}
