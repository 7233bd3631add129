/*
 * Declares the service contract for upload settings, extending BasicService for WorkstudyUploadSet
 * with paged query, save, update, delete by id list and detail lookup. It also adds a
 * single-record lookup keyed by school year, term, student type and post id.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyUploadSet;
import com.drarara.stuwork.support.vo.SchoolYearVO;
import com.drarara.stuwork.support.vo.WorkstudyUploadSetVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 输入 服务类
 */
public interface IWorkstudyUploadSetService extends BasicService<WorkstudyUploadSet> {
	IPage<WorkstudyUploadSetVO> selectWorkstudyUploadSetPage(IPage<WorkstudyUploadSetVO> page, WorkstudyUploadSetVO workstudyUploadSet);

	boolean deleteByIds(List<Long> ids);

	boolean saveWorkstudyUploadSet(WorkstudyUploadSetVO workstudyUploadSetVO);

	boolean updateWorkstudyUploadSet(WorkstudyUploadSetVO workstudyUploadSet);

	/**
	 * The single-entity return type means a caller gets one setting or none for each combination
	 * of school year, term, student type and post id.
	 */
	public WorkstudyUploadSet getUploadSetByUniqueCondition(String schoolYear, String term, String studentType, Long postId);

	WorkstudyUploadSetVO queryDetail(Long id);

	List<SchoolYearVO> getSchoolYearTermDetail();
}
