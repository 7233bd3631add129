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
import com.drarara.stuwork.honor.vo.HonorPrintOwnerVO;
import com.drarara.stuwork.honor.vo.ProcessHonorVO;
import com.drarara.stuwork.honor.vo.VBaseClassVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface HonorDetailMapper extends BaseMapper<HonorDetail> {

	List<HonorDetailVO> selectHonorDetailPage(IPage page, HonorDetailVO honorDetail);

	/**
	 * 获取个人荣称号信息数据
	 *
	 * @param page   分页
	 * @param detail 荣称号对象
	 * @return List<HonorDetailVO> 荣称号信息列表
	 */
	List<HonorDetailVO> selectPersonalHonorDetailPage(IPage page, @Param("query") HonorDetailVO detail);

	/**
	 * 获取集体荣称号信息数据
	 *
	 * @param page   分页
	 * @param detail 荣称号对象
	 * @return List<HonorDetailVO> 荣称号信息列表
	 */
	List<HonorDetailVO> selectTeamHonorDetailPage(IPage page, @Param("query") HonorDetailVO detail);

	/**
	 * 获取校外荣誉称号信息数据
	 *
	 * @param page   分页
	 * @param detail 荣称号对象
	 * @return List<HonorDetailVO> 荣称号信息列表
	 */
	List<HonorDetailVO> selectOutsideSchoolHonorDetailPage(IPage page, @Param("query") HonorDetailVO detail);

	/**
	 * 根据教职工id得到 所属基础班级
	 *
	 * @param teacherId 教职工id
	 * @return 基础班级ID
	 */
	List<Long> getBaseClassTeacher(@Param("teacherId") Long teacherId);

	/**
	 * 按关键字模糊查询班级
	 *
	 * @param keywords                 关键字
	 * @param managerDeptIdClassIdList 基础班级ID和院系ID
	 * @return 基础班级信息对象
	 */
	List<VBaseClassVO> getClassData(@Param("keywords") String keywords, @Param("managerDeptIdClassIdList") List<Long> managerDeptIdClassIdList);

	/**
	 * 根据id得到荣称号信息
	 *
	 * @param id
	 * @return
	 */
	HonorDetailVO getDetail(@Param("id") String id);

	/**
	 * 获取学生申请荣誉信息
	 *
	 * @param query 查询条件
	 * @return IPage<HonorDetailVO> 申请荣誉信息分页
	 */
	IPage<HonorDetailVO> getStudentApplyHonor(IPage page, @Param("query") HonorDetailVO query);

	/**
	 * 获取学生获奖信息列表
	 *
	 * @param query 查询条件
	 * @return IPage<HonorDetailVO> 申请荣誉信息分页
	 */
	IPage<HonorDetailVO> getStudentHonor(IPage page, @Param("query") HonorDetailVO query);

	/**
	 * 个人中心展示学生获评荣称号信息
	 *
	 * @param studentNo 学号
	 * @return List<HonorInfoVO> 荣称号信息
	 */
	List<HonorInfoVO> selectStudentHonorInfo(@Param("studentNo") String studentNo);

	/**
	 * 获取学生校外荣誉信息
	 *
	 * @param query 查询条件
	 * @return IPage<HonorDetailVO> 校外荣誉信息分页
	 */
	IPage<HonorDetailVO> selectStudentOutsideSchoolHonorDetail(IPage page, @Param("query") HonorDetailVO query);

	/**
	 * @param evaluateYear 评定学年
	 * @param honorTypeId  荣称号类型ID
	 * @param studentNo    学生学号
	 * @return 荣称号个人子类型数据条数
	 */
	Integer countPersonalHonorDetail(@Param("evaluateYear") String evaluateYear,
									 @Param("honorTypeId") String honorTypeId,
									 @Param("studentNo") String studentNo);

	/**
	 * @param evaluateYear 评定学年
	 * @param honorTypeId  荣称号类型ID
	 * @param classId      基础班级ID
	 * @return 荣称号集体子类型数据条数
	 */
	Integer countTeamHonorDetail(@Param("evaluateYear") String evaluateYear, @Param("honorTypeId") String honorTypeId, @Param("classId") String classId);

	/**
	 * 通过班级id和导入的荣称号信息,进行
	 *
	 * @param detail 班级荣誉信息
	 * @param userId 操作用户
	 */
	void saveDetailByClassId(@Param("detail") ImportTeamHonorTemplate detail, @Param("userId") Long userId);

	/**
	 * 导出个人荣称号数据
	 *
	 * @param query 查询条件
	 * @return 个人荣称号数据
	 */
	List<ExportPersonalHonorTemplate> exportPersonalHonorDetailList(@Param("query") HonorDetailVO query);

	/**
	 * 导出集体荣称号数据
	 *
	 * @param query 查询条件
	 * @return 集体荣称号数据
	 */
	List<ExportTeamHonorTemplate> exportTeamHonorDetailList(@Param("query") HonorDetailVO query);

	/**
	 * 导出校外荣称号数据
	 *
	 * @param query 查询条件
	 * @return 校外荣称号数据
	 */
	List<ExportPersonalHonorTemplate> exportOutsideSchoolHonorDetail(@Param("query") HonorDetailVO query);

	/**
	 * 根据关键字查询学生信息
	 *
	 * @param managerDeptIdClassIdList 部门或班级id集合 （node_type 为deptIds (1, 2, 3) classIds(4,5)）
	 * @param keyword      关键字
	 * @return 学生信息集合
	 */
	List<StudentVO> getStudentListByKeyword(@Param("managerDeptIdClassIdList") List<Long> managerDeptIdClassIdList, @Param("keyword") String keyword);

	/**
	 * 查询班级列表
	 *
	 * @param managerDeptIdClassIdList 部门或班级id集合 （node_type 为deptIds (1, 2, 3) classIds(4,5)）
	 * @return 班级列表
	 */
	List<com.drarara.basedata.entity.Class> getClassList(@Param("managerDeptIdClassIdList") List<Long> managerDeptIdClassIdList);

	/**
	 * 获取个人荣称号申请信息数据
	 *
	 * @param page
	 * @param detail 荣称号对象
	 * @return List<HonorDetailVO> 荣称号申请信息
	 */
	List<HonorDetailVO> getPersonalHonorApplyPage(IPage<HonorDetailVO> page, @Param("query") HonorDetailVO detail);

	/**
	 * 学生中心荣称号处理接口
	 * @param studentNo 学号
	 * @return 学生获奖荣称号信息列表
	 */
	List<ProcessHonorVO> processStudentHonors(@Param("studentNo") String studentNo);

	List<ProcessTeamHonorStudentTemplate> getStudentsByClassId(Long t);

	/**
	 * 获取学生荣称号信息（个人荣称号）
	 *
	 * @param honorDetailIds 荣称号ID列表
	 * @return List<HonorPrintOwnerVO> 荣称号信息
	 */
	List<HonorPrintOwnerVO> searchHonorObjectsWithPersonalHonor(@Param("honorDetailIdsParam") List<Long> honorDetailIds);


	/**
	 * 获取学生荣称号信息（集体荣称号）
	 *
	 * @param honorDetailIds 荣称号ID列表
	 * @return List<HonorPrintOwnerVO> 荣称号信息
	 */
	List<HonorPrintOwnerVO> searchHonorObjectsWithTeamHonor(@Param("honorDetailIdsParam") List<Long> honorDetailIds);
}
