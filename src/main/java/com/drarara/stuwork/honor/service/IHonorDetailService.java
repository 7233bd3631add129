/*
 * Service contract for honor details, layered over BasicService. It covers paged lists for
 * personal, team and off-campus honors and for student views, plus Excel import and export and
 * class and student lookups. It also handles the record lifecycle: save, update, submit, rescind
 * and logical delete. Paged methods take and return IPage, and several results come wrapped in R.
 */
package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.excel.template.ExportPersonalHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ExportTeamHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportPersonalHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportTeamHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ProcessTeamHonorStudentTemplate;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.ProcessHonorVO;
import com.drarara.stuwork.honor.vo.VBaseClassVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

public interface IHonorDetailService extends BasicService<HonorDetail> {

	/*
	集体荣誉分页
	 */
	IPage<HonorDetailVO> selectHonorDetailPage(IPage<HonorDetailVO> page, HonorDetailVO honorDetail);
	/*
	逻辑删除
	个人荣誉和集体荣誉通用
	 */
	R removeHonorDetail(String ids);

	/**
	 * Takes only deptId, while the mapper's getClassData also needs a class id list, which the
	 * implementation has to supply.
	 */
	List<VBaseClassVO> getClassData(String deptId);

	HonorDetailVO getDetail(String id);//集体荣誉详情-权限设计

	IPage<HonorDetailVO> selectPersonalHonorDetailPage(IPage<HonorDetailVO> pageParam, HonorDetailVO honorDetail);

	IPage<HonorDetailVO> selectTeamHonorDetailPage(IPage<HonorDetailVO> pageParam, HonorDetailVO honorDetail);

	IPage<HonorDetailVO> selectOutsideSchoolHonorDetailPage(IPage<HonorDetailVO> pageParam, HonorDetailVO honorDetail);

	IPage<HonorDetailVO> getStudentApplyHonor(IPage<HonorDetailVO> page, HonorDetailVO param);

	IPage<HonorDetailVO> getStudentHonor(IPage<HonorDetailVO> page, HonorDetailVO param);

	R selectStudentHonorInfo(String studentNo);

	IPage<HonorDetailVO> selectStudentOutsideSchoolHonorDetail(IPage<HonorDetailVO> pageParam, HonorDetailVO param);


	Integer countPersonalHonorDetail(String evaluateYear, String honorTypeId, String studentNo);

	Integer countTeamHonorDetail(String evaluateYear, String honorTypeId, String className);

	/**
	 * Both import methods receive the parsed Excel rows plus the BladeUser and report one boolean
	 * for the whole list.
	 */
	boolean saveImportedPersonalHonor(List<ImportPersonalHonorTemplate> list, BladeUser user);

	boolean saveImportedTeamHonor(List<ImportTeamHonorTemplate> list, BladeUser user);

	List<ExportPersonalHonorTemplate> exportPersonalHonorDetail(HonorDetailVO param);

	List<ExportTeamHonorTemplate> exportTeamHonorDetail(HonorDetailVO param);

	List<ExportPersonalHonorTemplate> exportOutsideSchoolHonorDetail(HonorDetailVO param);

	/**
	 * Takes only a keyword; the mapper query also needs the class id list, which the
	 * implementation supplies.
	 */
	R<List<StudentVO>> getStudentListByKeyword(String keyword);

	List<com.drarara.basedata.entity.Class> getManagerClassList(BladeUser user);

	IPage<HonorDetailVO> getPersonalHonorApplyPage(IPage<HonorDetailVO> pageParam, HonorDetailVO honorDetail);

	/**
	 * Rescinding needs the record id and a reason string, and returns a boolean success flag.
	 */
	boolean rescindHonor(Long id, String reason);

	boolean saveHonorDetail(HonorDetailVO detailVO);

	boolean updateHonorDetail(HonorDetailVO detailVO);

	boolean submitHonorDetail(HonorDetailVO detailVO);

	boolean processSave(HonorDetailVO detail);

	/**
	 * Adds an honorTypeName argument that the mapper's processStudentHonors does not take, so any
	 * filtering by it happens in the implementation.
	 */
	List<ProcessHonorVO> processStudentHonors(String studentNo, String honorTypeName);

	List<ProcessTeamHonorStudentTemplate> getStudentsByClassId(Long classId);

    R getMessageTranceRemind();
}
