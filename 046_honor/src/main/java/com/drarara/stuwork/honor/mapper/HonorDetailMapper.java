/*
 * Gives MyBatis-Plus access to honor detail records. BaseMapper supplies the generic CRUD and
 * count calls, which the import listener uses through lambda wrappers. The declared methods bind
 * to mapped statements by name, and each @Param name is the name that statement uses for its
 * argument. The paged queries take an IPage first so the page can be limited and counted, and most
 * bundle their filters into one object named "query". The export methods return spreadsheet
 * template rows directly.
 */
package com.drarara.stuwork.honor.mapper;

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

/**
 * Duplicate checks can go through countPersonalHonorDetail or countTeamHonorDetail, or through the
 * inherited count with a wrapper, as the team import does.
 */
public interface HonorDetailMapper extends BaseMapper<HonorDetail> {

    List<HonorDetailVO> selectHonorDetailPage(IPage page, HonorDetailVO honorDetail);


	/**
	 * 个人荣誉分页
	 *
	 * @param honorDetail
	 * @return
	 */
	List<HonorDetailVO> selectPersonalHonorDetailPage(IPage page, @Param("query") HonorDetailVO honorDetail);


	/**
	 * 集体荣誉分页
	 *
	 * @param honorDetail
	 * @return
	 */
	List<HonorDetailVO> selectTeamHonorDetailPage(IPage page, @Param("query") HonorDetailVO honorDetail);

	/**
	 * 校外荣誉分页
	 *
	 * @param honorDetail
	 * @return
	 */
	List<HonorDetailVO> selectOutsideSchoolHonorDetailPage(IPage page, @Param("query") HonorDetailVO honorDetail);

	/**
	 * 获取老师对应班级的id，或者是年级部或院系
	 *
	 * @param teacherId
	 * @return
	 */
	List<Long> getBaseClassTeacher(@Param("teacherId")Long teacherId);

	/**
	 * 获取指定部门下的班级信息
	 *
	 * @param keywords
	 * @param managerDeptIdClassIdList
	 * @return
	 */
	List<VBaseClassVO> getClassData(@Param("keywords")String keywords, @Param("managerDeptIdClassIdList")List<Long> managerDeptIdClassIdList);

	/**
	 * 获取详情数据
	 *
	 * @param id
	 * @return
	 */
	HonorDetailVO getDetail(@Param("id")String id);

	/**
	 * 获取学生荣誉列表(申请页面)
	 *
	 * @param page
	 * @param honorInfo
	 * @return
	 */
	IPage<HonorDetailVO> getStudentApplyHonor(IPage page, @Param("query")HonorDetailVO honorInfo);

	/**
	 * 获取学生荣誉列表(荣誉一览)
	 *
	 * @param page
	 * @param honorInfo
	 * @return
	 */
	IPage<HonorDetailVO> getStudentHonor(IPage page, @Param("query")HonorDetailVO honorInfo);

	/**
	 * 获取学生荣誉信息
	 *
	 * @param studentNo
	 * @return
	 */
	List<HonorInfoVO> selectStudentHonorInfo(@Param("studentNo")String studentNo);

	/**
	 * 分页获取学生校外荣誉
	 *
	 * @param page
	 * @param honorInfo
	 * @return
	 */
	IPage<HonorDetailVO> selectStudentOutsideSchoolHonorDetail(IPage page, @Param("query") HonorDetailVO honorInfo);

	/**
	 * 统计个人荣誉数量，用于判断是否重复
	 *
	 * @param evaluateYear
	 * @param honorTypeId
	 * @return
	 */
	Integer countPersonalHonorDetail(@Param("evaluateYear")String evaluateYear, @Param("honorTypeId")String honorTypeId, @Param("studentNo")String studentNo);

	/**
	 * 统计集体荣誉数量，用于判断是否重复
	 *
	 * @param evaluateYear
	 * @param honorTypeId
	 * @return
	 */
	Integer countTeamHonorDetail(@Param("evaluateYear")String evaluateYear, @Param("honorTypeId")String honorTypeId, @Param("classId")String classId);

	/**
	 * 按班级保存集体荣誉详情数据
	 */
	void saveDetailByClassId(@Param("detail")ImportTeamHonorTemplate detail, @Param("userId")Long userId);


	/**
	 * 通过搜条件查询个人荣誉详情数据
	 * @param query
	 * @return
	 */
	List<ExportPersonalHonorTemplate> exportPersonalHonorDetailList(@Param("query") HonorDetailVO query);

	/**
	 * 通过搜条件查询集体荣誉详情数据
	 * @param query
	 * @return
	 */
	List<ExportTeamHonorTemplate> exportTeamHonorDetailList(@Param("query") HonorDetailVO query);

	/**
	 * Returns the same row type as the personal export, so outside-school honors are written with
	 * the personal-honor columns.
	 */
	List<ExportPersonalHonorTemplate> exportOutsideSchoolHonorDetail(@Param("query") HonorDetailVO query);

	/**
	 * 通过关键字模糊查询学生
	 *
	 * @param managerDeptIdClassIdList
	 * @param keyword
	 * @return
	 */
	List<StudentVO> getStudentListByKeyword(@Param("managerDeptIdClassIdList")List<Long> managerDeptIdClassIdList, @Param("keyword")String keyword);

	/**
	 * 查询班级列表
	 *
	 * @param managerDeptIdClassIdList
	 * @return
	 */
	List<com.drarara.basedata.entity.Class> getClassList(@Param("managerDeptIdClassIdList")List<Long> managerDeptIdClassIdList);

	/**
	 * 学生荣誉详情列表（用于过程管理查看数据）
	 * */
	List<HonorDetailVO> getPersonalHonorApplyPage(IPage<HonorDetailVO> page,@Param("query") HonorDetailVO honorDetail);



	/*
	* 学生荣誉统计（过程管理学生荣誉列表）
	* */
	List<ProcessHonorVO> processStudentHonors(@Param("studentNo") String studentNo);

	List<ProcessTeamHonorStudentTemplate> getStudentsByClassId(Long classId);
}
