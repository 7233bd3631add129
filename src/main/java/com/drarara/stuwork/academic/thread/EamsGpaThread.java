/*
 * Runs the first academic-warning pass as a task that returns its success flag, so it can be
 * submitted to an executor. When createFirst reports failure, the year record matching the
 * request's school year and term is loaded. Its first-warning status is then reset to "0", stamped
 * with the current user and time, and saved.
 */
package com.drarara.stuwork.academic.thread;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.academic.entity.AcademicSupYear;
import com.drarara.stuwork.academic.service.IAcademicSupYearService;
import com.drarara.stuwork.academic.vo.AcademicSupYearVO;

import java.util.concurrent.Callable;

import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.DateUtil;

public class EamsGpaThread implements Callable<Boolean> {

	private IAcademicSupYearService academicSupYearService;
	private AcademicSupYearVO academicSupYearVO;

	public EamsGpaThread(AcademicSupYearVO academicSupYearVO, IAcademicSupYearService academicSupYearService) {
		this.academicSupYearService = academicSupYearService;
		this.academicSupYearVO = academicSupYearVO;
	}

	@Override
	public Boolean call() throws Exception {
		//  第一个预警入口
		Boolean isSuccess = academicSupYearService.createFirst(academicSupYearVO);
		// Only the failure path touches the year record; on success this task leaves it alone.
		if(!isSuccess){
			//  失败时更新首次预警状态
			AcademicSupYear one = academicSupYearService.getOne(Wrappers.<AcademicSupYear>lambdaQuery()
				.eq(AcademicSupYear::getSchoolYear,academicSupYearVO.getSchoolYear())
				.eq(AcademicSupYear::getSchoolTerm,academicSupYearVO.getSchoolTerm()));
			one.setFirstStatus("0");
			one.setUpdateUser(AuthUtil.getUserId());
			one.setUpdateTime(DateUtil.now());
			System.out.println("one: " + one);
			academicSupYearService.updateById(one);
		}
		return isSuccess;
	}
}
