/*
 * MyBatis-Plus mapper over HonorDetail rows for personal, team (class) and off-campus honors. It
 * provides paged lists, student-facing views, per-year counts, Excel export rows, and an insert
 * from an imported team row. It also looks up classes and students, filtered by a list of class
 * ids. Paged methods take an IPage first so the pagination plugin limits them.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.annotation.SqlParser;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.excel.template.ExportPersonalHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ExportTeamHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportTeamHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ProcessTeamHonorStudentTemplate;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorInfoVO;
import com.drarara.stuwork.honor.vo.ProcessHonorVO;
import com.drarara.stuwork.honor.vo.VBaseClassVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface HonorDetailMapper extends BaseMapper<HonorDetail> {
	/**
	 * 查询集体荣誉详情
	 * @param page
	 * @param honorDetail
	 * @return
	 */
	List<HonorDetailVO> selectHonorDetailPage(IPage page, HonorDetailVO honorDetail);

	/*
	 个人荣誉分页
	 */
	List<HonorDetailVO> selectPersonalHonorDetailPage(IPage page, @Param("query")HonorDetailVO honorDetail);

	/*
	集体荣誉分页
	 */
	List<HonorDetailVO> selectTeamHonorDetailPage(IPage page, @Param("query")HonorDetailVO honorDetail);

	/*
	校外荣誉分页
	 */
	List<HonorDetailVO> selectOutsideSchoolHonorDetailPage(IPage page, @Param("query")HonorDetailVO param);

	List<Long> getBaseClassTeacher(@Param("teacherId")Long teacherId);

	/**
	 * The deptId argument is bound under the name keywords, so the SQL sees it by that name; the
	 * id list is bound as managerDeptIdClassIdList.
	 */
	List<VBaseClassVO> getClassData(@Param("keywords")String deptId,@Param("managerDeptIdClassIdList") List<Long> ids);

	HonorDetailVO getDetail(@Param("id")String id);//集体荣誉详情

	/**
	 * Returns the IPage itself, which the pagination plugin fills with records and total, unlike
	 * the List-returning pages above.
	 */
	IPage<HonorDetailVO> getStudentApplyHonor(IPage page, @Param("query") HonorDetailVO param);

	IPage<HonorDetailVO> getStudentHonor(IPage page, @Param("query") HonorDetailVO param);

	/**
	 * filter = true tells MyBatis-Plus to skip its SQL parser plugins, such as tenant rewriting,
	 * for this statement only.
	 */
	@SqlParser(filter = true)
	List<HonorInfoVO> selectStudentHonorInfo(@Param("studentNo") String studentNo);

	IPage<HonorDetailVO> selectStudentOutsideSchoolHonorDetail(IPage page, @Param("query") HonorDetailVO param);


	/**
	 * Counts rows matching year, honor type and student number; countTeamHonorDetail below matches
	 * on class id instead.
	 */
	Integer countPersonalHonorDetail(@Param("evaluateYear") String evaluateYear,
									 @Param("honorTypeId") String honorTypeId,
									 @Param("studentNo") String studentNo);

	Integer countTeamHonorDetail(@Param("evaluateYear") String evaluateYear,
								 @Param("honorTypeId") String honorTypeId,
								 @Param("classId") String classId);

	/**
	 * Inserts straight from one imported Excel team row, with userId passed as a separate named
	 * parameter.
	 */
	void saveDetailByClassId(@Param("detail") ImportTeamHonorTemplate detail,
							 @Param("userId") Long userId);

	List<ExportPersonalHonorTemplate> exportPersonalHonorDetailList(@Param("query") HonorDetailVO param);

	List<ExportTeamHonorTemplate> exportTeamHonorDetailList(@Param("query") HonorDetailVO param);

	List<ExportPersonalHonorTemplate> exportOutsideSchoolHonorDetail(@Param("query") HonorDetailVO param);

	List<StudentVO> getStudentListByKeyword(@Param("managerDeptIdClassIdList") List<Long> managerDeptIdClassIdList, @Param("keyword")String keyword);

	List<com.drarara.basedata.entity.Class> getClassList(@Param("managerDeptIdClassIdList") List<Long> managerDeptIdClassIdList);

	List<HonorDetailVO> getPersonalHonorApplyPage(IPage<HonorDetailVO> page, @Param("query") HonorDetailVO honorDetail);

	List<ProcessHonorVO> processStudentHonors(@Param("studentNo") String studentNo);

	/**
	 * With a single unannotated simple argument, MyBatis lets the SQL refer to it by any name.
	 */
	List<ProcessTeamHonorStudentTemplate> getStudentsByClassId(Long classId);

	/**
	 * Takes no arguments, so any restriction to in-review rows is fixed in the statement.
	 */
	List<HonorDetail> getInReviewApplyDetailList();
}
