/*
 * Sets each insurance VO's insured amount to the student education-system value times a flat rate
 * of 40. It works on one record, on a list, or on a MyBatis-Plus page, whose paging figures are
 * carried into a new page.
 */
package com.drarara.stuwork.insurance.wrapper;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceSybxpaxVO;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

public class StuworkInsuranceSybxpaxVOWrapper {

	public StuworkInsuranceSybxpaxVO calculateAmount(StuworkInsuranceSybxpaxVO stuworkInsuranceSybxpaxVO) {
		BigDecimal studentEducationalSystem = new BigDecimal(stuworkInsuranceSybxpaxVO.getStudentEduSystem());  
		BigDecimal ratePerPerson = new BigDecimal("40");  
		// For example, an education system of 3 gives 3 × 40 = 120. The argument itself is changed
		// and returned, not a copy.
		stuworkInsuranceSybxpaxVO.setInsureAmount(studentEducationalSystem.multiply(ratePerPerson));
		return stuworkInsuranceSybxpaxVO;
	}

	public List<StuworkInsuranceSybxpaxVO> list(List<StuworkInsuranceSybxpaxVO> list) {
		return list.stream().map(this::calculateAmount).collect(Collectors.toList());
	}

	public IPage<StuworkInsuranceSybxpaxVO> page(IPage<StuworkInsuranceSybxpaxVO> pages) {
		List<StuworkInsuranceSybxpaxVO> records = list(pages.getRecords());
		// Current page, size and total come from the input page, so only the records differ.
		IPage<StuworkInsuranceSybxpaxVO> pageVo = new Page<>(pages.getCurrent(),pages.getSize(),pages.getTotal());
		pageVo.setRecords(records);
		return pageVo;
	}

	public static StuworkInsuranceSybxpaxVOWrapper build() {
		return new StuworkInsuranceSybxpaxVOWrapper();
	}
}
