/*
 * Wraps one academic-warning reminder push as a task for an executor; call passes the VO to
 * pushRemind and returns its result unchanged.
 */
package com.drarara.stuwork.academic.thread;

import com.drarara.stuwork.academic.service.IAcademicSupYearService;
import com.drarara.stuwork.academic.vo.AcademicSupVO;

import java.util.concurrent.Callable;

public class RemindThread implements Callable<Boolean> {

	private AcademicSupVO academicSupVO;
	private IAcademicSupYearService academicSupYearService;

	public RemindThread(AcademicSupVO academicSupVO, IAcademicSupYearService academicSupYearService) {
		this.academicSupVO = academicSupVO;
		this.academicSupYearService = academicSupYearService;
	}

	@Override
	public Boolean call() throws Exception {
		//  发送学业预警信息推送
		Boolean isSuccess = academicSupYearService.pushRemind(academicSupVO);
		return isSuccess;
	}
}
