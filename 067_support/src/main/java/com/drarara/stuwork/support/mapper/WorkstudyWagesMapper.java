/*
 * Data access for work-study wage rows. BaseMapper supplies the standard single-table CRUD, and
 * MyBatis binds each method declared here to the SQL statement with its name. Those statements
 * cover paged lists, per-student monthly lookups and checks on wages already uploaded.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.vo.WorkstudyWagesToRemoveQueryParam;
import com.drarara.stuwork.support.vo.WorkstudyWagesVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 工资 Mapper 接口
 * </p>
 */
public interface WorkstudyWagesMapper extends BaseMapper<WorkstudyWages> {

	/**
	 * Passing an IPage makes MyBatis-Plus page the result, and the SQL reads its filters from the
	 * VO under the name query.
	 */
	List<WorkstudyWagesVO> selectWorkstudyWagesPage( IPage page,
			@Param("query") WorkstudyWagesVO vo);

    WorkstudyWages queryStuWagesByMonth(Long studentId,String month);

	List<WorkstudyWagesVO> selectStuWagesList(String month, Long studentId);

	WorkstudyWagesVO selectStuwagesByWorkstuIdAndMonth(Long id, String month);

    /**
     * 检查上传数据设置是否已经上传了工资数据
     */
	List<WorkstudyWages> checkUploadWagesSetRelatedUploadedWages(@Param("ids") List<Long> ids);

    /**
     * 检测移除的上传学生类别是否已经上传了工资数据
     */
    List<String> checkRemoveUploadStudentTypes(@Param("schoolYear") String schoolYear,
            @Param("schoolTerm") String schoolTerm, @Param("uploadPostIds") List<Long> uploadPostIds,
            @Param("uploadStudentTypes") List<String> uploadStudentTypes);

    /**
     * 检测移除的上传勤工岗位是否已经上传了工资数据
     */
    List<String> checkRemoveUploadPosts(@Param("schoolYear") String schoolYear,
            @Param("schoolTerm") String schoolTerm, @Param("uploadPostIds") List<Long> uploadPostIds,
            @Param("uploadStudentTypes") List<String> uploadStudentTypes);

	/**
	 * The whole list of query params is bound as queryParams, so the SQL iterates it to match wage
	 * rows.
	 */
	List<WorkstudyWages> queryToRemoveWages(@Param("queryParams") List<WorkstudyWagesToRemoveQueryParam> params);
}
