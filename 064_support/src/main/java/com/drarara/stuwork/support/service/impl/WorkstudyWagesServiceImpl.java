/*
 * Handles work-study wage rows. It offers a paged search with a LIKE-wrapped query key, and a wage
 * calculation that sets negative or missing deduction and bonus values to zero before working out
 * the net payment.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.drarara.stuwork.support.mapper.WorkstudyWagesMapper;
import com.drarara.stuwork.support.service.IWorkstudyWagesService;
import com.drarara.stuwork.support.vo.WorkstudyWagesVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 勤工助学工资表 服务实现类
 *
 */
@Service
public class WorkstudyWagesServiceImpl extends BasicServiceImpl<WorkstudyWagesMapper, WorkstudyWages> implements IWorkstudyWagesService {

	@Override
	public IPage<WorkstudyWagesVO> selectWorkstudyWagesPage(IPage<WorkstudyWagesVO> page, WorkstudyWagesVO workstudyWages) {
		if(StrUtil.isNotBlank(workstudyWages.getQueryKey())){
			workstudyWages.setQueryKey("%"+workstudyWages.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectWorkstudyWagesPage(page, workstudyWages));
	}

	@Override
	public WorkstudyWages queryStuWagesByMonth(Long id, String month) {
		return baseMapper.queryStuWagesByMonth(id, month);
	}

	@Override
	public List<WorkstudyWagesTemplate> getExcelImportHelp() {
		return null;
	}

	@Override
	public WorkstudyWages countWages(WorkstudyWages wages) {
		double deduct = 0;
		if (wages.getDeductWagesDept() != null && wages.getDeductWagesDept() > 0) {
			deduct = wages.getDeductWagesDept();
		}
		// A missing or non-positive department deduction is stored as 0. A non-positive
		// deductWages is left on the entity unchanged.
		wages.setDeductWagesDept(deduct);
		if (wages.getDeductWages() != null && wages.getDeductWages() > 0) {
			deduct = wages.getDeductWages();
			wages.setDeductWages(deduct);
		}
		double bonusWages = 0;
		if (wages.getBonusWages() != null && wages.getBonusWages() > 0) {
			bonusWages = wages.getBonusWages();
		}
		wages.setBonusWages(bonusWages);
		// grossPay must be non-null, because it is unboxed here.
		double netPayment = wages.getGrossPay() - deduct + bonusWages;
		wages.setNetPayment(netPayment);
		return wages;
	}

	@Override
	public List<WorkstudyWagesVO> selectStuWagesList(String month, Long userId) {

		return baseMapper.selectStuWagesList(month,userId);
	}

}
