/*
 * Serves poverty-level lookups and updates to other services. Both GET endpoints delegate to
 * IPovertyService and wrap the level VO with R.data. The POST endpoint writes a new level onto the
 * rows that match a student and school-year pair, using a MyBatis-Plus update wrapper.
 */
package com.drarara.stuwork.support.feign;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.vo.PovertyLevelVO;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore
@RestController
public class PovertyClient implements IPovertyClient  {

	@Autowired
	private IPovertyService povertyService;

	/**
	 * studentId and schoolYear come from query parameters, and the service decides what happens
	 * when no record exists.
	 */
	@GetMapping("/client/poverty_level_by_student_id")
	public R<PovertyLevelVO> getPovertyLevelByStudentId(Long studentId, String schoolYear) {
		PovertyLevelVO povertyLevel = povertyService.getPovertyLevelByStudentId(studentId, schoolYear);
		return R.data(povertyLevel);
	}

	/**
	 * Has the same lookup contract as the id-based endpoint, but it keys on studentNo.
	 */
	@GetMapping("/client/poverty_level_by_student_no")
	public R<PovertyLevelVO> getPovertyLevelByStudentNo(String studentNo, String schoolYear) {
		PovertyLevelVO povertyLevel = povertyService.getPovertyLevelByStudentNo(studentNo, schoolYear);
		return R.data(povertyLevel);
	}

	@PostMapping("/client/update_poverty_level")
	public R<Boolean> updatePovertyLevel(@RequestBody Poverty poverty) {
		// Matches rows on both studentId and schoolYear and changes only povertyLevel. For
		// example, student 42 in year Y has its level replaced, and other years stay untouched. A
		// null key matches no row, because SQL "= NULL" is never true.
		LambdaUpdateWrapper<Poverty> updateWrapper = Wrappers.<Poverty>lambdaUpdate()
			.eq(Poverty::getStudentId, poverty.getStudentId())
			.eq(Poverty::getSchoolYear, poverty.getSchoolYear())
			.set(Poverty::getPovertyLevel, poverty.getPovertyLevel());
		// IService.update is true only when at least one row changed, so a missing student-year
		// pair returns false rather than an error.
		boolean update = povertyService.update(updateWrapper);
		return R.data(update);
	}
}
