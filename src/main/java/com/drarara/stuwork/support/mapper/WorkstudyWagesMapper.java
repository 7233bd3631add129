/*
 * Declares the MyBatis-Plus mapper for work-study wages. It adds paged and per-student wage
 * queries, checks used before removing uploads, and a lookup of students without an uploaded
 * account.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.vo.WorkstudyWagesToRemoveQueryParam;
import com.drarara.stuwork.support.vo.WorkstudyWagesVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 薪酬发放 Mapper 接口
 *
 */
public interface WorkstudyWagesMapper extends BaseMapper<WorkstudyWages> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workstudyWages
	 * @return
	 */
	List<WorkstudyWagesVO> selectWorkstudyWagesPage(IPage page, @Param("query") WorkstudyWagesVO workstudyWages);

	WorkstudyWages queryStuWagesByMonth(Long StudentId, String wagesMonth);

	/**
	 * Arguments are again unannotated, here with the school year given first.
	 */
	List<WorkstudyWagesVO> selectStuWagesList(String schoolYear,Long studentId);

	/**
	 * Returns one VO for a work-study id and month, or null when none exists.
	 */
	WorkstudyWagesVO selectStuwagesByWorkstuIdAndMonth(Long workstudyId, String month);

	/**
	 * The id list is bound as "ids".
	 */
	List<WorkstudyWages> checkUploadWagesSetRelatedUploadedWages(@Param("ids")List<Long> ids);

	/**
	 * Takes the same four named arguments as checkRemoveUploadPosts and returns strings.
	 */
	List<String> checkRemoveUploadStudentTypes(@Param("schoolYear") String schoolYear,
										 @Param("schoolTerm") String schoolTerm,
										 @Param("uploadPostIds") List<Long> uploadPostIds,
										 @Param("uploadStudentTypes") List<String> uploadStudentTypes);

	/**
	 * The argument list matches the previous method, but the statement id differs.
	 */
	List<String> checkRemoveUploadPosts(@Param("schoolYear") String schoolYear,
									@Param("schoolTerm") String schoolTerm,
									@Param("uploadPostIds") List<Long> uploadPostIds,
									@Param("uploadStudentTypes") List<String> uploadStudentTypes);

	/**
	 * The whole list of query-parameter objects is bound as "queryParams" in a single call.
	 */
	List<WorkstudyWages> queryToRemoveWages(@Param("queryParams") List<WorkstudyWagesToRemoveQueryParam> qps);

	/**
	 * 查询本月没有上传账号的学生
	 * @param query
	 * @return
	 */
	List<String> getNoUploadAccount(@Param("query") Map<String,Object> query);
}
