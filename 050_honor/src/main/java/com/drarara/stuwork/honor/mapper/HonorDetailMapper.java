/*
 * MyBatis-Plus mapper for honor detail records. BaseMapper supplies CRUD on HonorDetail. The
 * declared methods cover paged queries for personal, team and outside-school honors,
 * duplicate-style counts, an insert from an import row, exports into ExportHonorTemplate rows, and
 * student and class lookups limited by a list of department or class IDs. Filter objects are bound
 * as "query". Paged methods take IPage first, so MyBatis-Plus paging applies to them.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.annotation.SqlParser;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.excel.template.ExportHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportTeamHonorTemplate;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorInfoVO;
import com.drarara.stuwork.honor.vo.VBaseClassVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 荣誉明细 Mapper 接口
 *
 */
public interface HonorDetailMapper extends BaseMapper<HonorDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param honorDetail
	 * @return
	 */
	List<HonorDetailVO> selectHonorDetailPage(IPage page, HonorDetailVO honorDetail);

	/**
	 * Returns one page of records for the IPage argument; the total is reported through that same
	 * page object.
	 */
	List<HonorDetailVO> selectPersonalHonorDetailPage(IPage page, @Param("query") HonorDetailVO detailVO);

	/**
	 * Same filter type and paging as the personal query, for team honors.
	 */
	List<HonorDetailVO> selectTeamHonorDetailPage(IPage page, @Param("query") HonorDetailVO detailVO);

	List<HonorDetailVO> selectOutsideSchoolHonorDetailPage(IPage page, @Param("query") HonorDetailVO detailVO);

	/**
	 * Returns the class IDs linked to the given teacher ID.
	 */
	List<Long> getBaseClassTeacher(@Param("teacherId") Long teacherId);

	/**
	 * The scope list uses the same bind name as getStudentListByKeyword and getClassList, so
	 * callers pass the same ID list to all three.
	 */
	List<VBaseClassVO> getClassData(@Param("keywords") String keywords, @Param("managerDeptIdClassIdList") List<Long> managerDeptIdClassIdList);

	/**
	 * Unlike most IDs here, the detail ID is a String, bound as "id".
	 */
	HonorDetailVO getDetail(@Param("id") String honorDetailId);

	/**
	 * 获取学生的荣誉申请
	 * @param page
	 * @param honorDetailVO
	 * @return
	 */
	IPage<HonorDetailVO> getStudentApplyHonor(IPage page, @Param("query") HonorDetailVO honorDetailVO);

	/**
	 * 获取学生的荣誉审批记录
	 * @param page
	 * @param honorDetailVO
	 * @return
	 */
	IPage<HonorDetailVO> getStudentHonor(IPage page, @Param("query") HonorDetailVO honorDetailVO);

	/**
	 * 获取学生的荣誉信息
	 *
	 * @param studentNo
	 * @return
	 */
	@SqlParser(filter = true)
	List<HonorInfoVO> selectStudentHonorInfo(@Param("studentNo") String studentNo);

	/**
	 * Returns the IPage itself rather than a List, so callers read the records and total from the
	 * returned page.
	 */
	IPage<HonorDetailVO> selectStudentOutsideSchoolHonorDetail(IPage page, @Param("query") HonorDetailVO honorDetail);

	/**
	 * Counts personal records matching year, honor type and student number, all passed as Strings.
	 */
	Integer countPersonalHonorDetail(@Param("evaluateYear") String evaluateYear, @Param("honorTypeId") String honorTypeId,
			@Param("studentNo") String studentNo);

	/**
	 * Team counterpart of the personal count, keyed by class ID instead of student number.
	 */
	Integer countTeamHonorDetail(@Param("evaluateYear") String evaluateYear, @Param("honorTypeId") String honorTypeId,
			@Param("classId") String classId);

	/**
	 * Inserts from an import row plus the acting user ID; the row's ID fields hold only what the
	 * caller set, since Excel parsing ignores them.
	 */
	void saveDetailByClassId(@Param("detail") ImportTeamHonorTemplate detail, @Param("userId") Long userId);

	/**
	 * The three exports share one filter and one row type and take no page, so each returns every
	 * matching row.
	 */
	List<ExportHonorTemplate> exportPersonalHonorDetail(@Param("query") HonorDetailVO honorDetail);
	List<ExportHonorTemplate> exportTeamHonorDetail(@Param("query") HonorDetailVO honorDetail);
	List<ExportHonorTemplate> exportOutsideSchoolHonorDetail(@Param("query") HonorDetailVO honorDetail);

	/**
	 * 关键字查询学生信息 - 学生荣誉申请
	 * @param deptIdClassIdList
	 * @param studentKeyWord
	 * @return
	 */
	List<StudentVO> getStudentListByKeyword(@Param("managerDeptIdClassIdList") List<Long> deptIdClassIdList, @Param("keyword") String studentKeyWord);

	/**
	 * 查询班级信息 - 学生荣誉申请
	 * @param deptIdClassIdList
	 * @return
	 */
	List<com.drarara.basedata.entity.Class> getClassList(@Param("managerDeptIdClassIdList") List<Long> deptIdClassIdList);

	/**
	 * 获取学生个人荣誉申请 - 分页
	 * @param selfPage
	 * @param honorDetailVO
	 * @return
	 */
	List<HonorDetailVO> getPersonalHonorApplyPage(IPage<HonorDetailVO> selfPage, @Param("query") HonorDetailVO honorDetailVO);

}
