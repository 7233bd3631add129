/*
 * Declares the service contract for award detail records on top of BasicService<HonorDetail>. Most
 * queries take a page plus a HonorDetailVO filter and return paged VOs. The rest cover counts,
 * Excel export rows, imports of parsed personal and team templates with the acting BladeUser, and
 * class and student lookups.
 */
package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.excel.template.ExportHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportPersonalHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportTeamHonorTemplate;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.VBaseClassVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 获奖信息明细 服务类
 * 
 */
public interface IHonorDetailService extends BasicService<HonorDetail> {

	/**
	 * 获奖信息明细 分页
	 *
	 * @param page
	 * @param honorDetail
	 * @return
	 */
	IPage<HonorDetailVO> selectHonorDetailPage(IPage<HonorDetailVO> page, HonorDetailVO honorDetail);


	/**
	 * Takes the ids as one String rather than a List<Long> as IHonorBatchService.removeByIds does,
	 * and reports the outcome in an R wrapper.
	 */
	R removeHonorDetail(String ids);

	List<VBaseClassVO> getClassData(String gradeId);

	HonorDetailVO getDetail(String id);

	/**
	 * These page queries all take the same page and HonorDetailVO filter pair and return an IPage
	 * of HonorDetailVO.
	 */
	IPage<HonorDetailVO> selectPersonalHonorDetailPage(IPage<HonorDetailVO> page, HonorDetailVO honorDetail);

	IPage<HonorDetailVO> selectTeamHonorDetailPage(IPage<HonorDetailVO> page, HonorDetailVO honorDetail);

	IPage<HonorDetailVO> selectOutsideSchoolHonorDetailPage(IPage<HonorDetailVO> page, HonorDetailVO honorDetail);

	IPage<HonorDetailVO> getStudentApplyHonor(IPage<HonorDetailVO> page, HonorDetailVO honorDetail);

	IPage<HonorDetailVO> getStudentHonor(IPage<HonorDetailVO> page, HonorDetailVO honorDetail);

	R selectStudentHonorInfo(String studentId);

	IPage<HonorDetailVO> selectStudentOutsideSchoolHonorDetail(IPage<HonorDetailVO> page, HonorDetailVO honorDetail);

	/**
	 * Both counters take the same String triple of type, batch and quota-detail ids and return a
	 * boxed Integer.
	 */
	Integer countPersonalHonorDetail(String honorTypeId, String honorBatchId, String quotaDetailId);

	Integer countTeamHonorDetail(String honorTypeId, String honorBatchId, String quotaDetailId);

	/**
	 * Each export returns ExportHonorTemplate rows ready for the Excel writer.
	 */
	List<ExportHonorTemplate> exportPersonalHonorDetail(HonorDetailVO honorDetail);

	List<ExportHonorTemplate> exportTeamHonorDetail(HonorDetailVO honorDetail);

	List<ExportHonorTemplate> exportOutsideSchoolHonorDetail(HonorDetailVO honorDetail);

    /**
     * Imports take rows already parsed into templates, plus the user doing the import, and report
     * success as a boolean.
     */
    boolean saveImportedPersonalHonor(List<ImportPersonalHonorTemplate> data, BladeUser user);

    boolean saveImportedTeamHonor(List<ImportTeamHonorTemplate> data, BladeUser user);

	R<List<StudentVO>> getStudentListByKeyword(String keyword);

	/**
	 * Uses the full entity name because a bare Class would resolve to java.lang.Class.
	 */
	List<com.drarara.basedata.entity.Class> getManagerClassList(BladeUser user);

    IPage<HonorDetailVO> getPersonalHonorApplyPage(IPage<HonorDetailVO> page, HonorDetailVO honorDetail);
}
