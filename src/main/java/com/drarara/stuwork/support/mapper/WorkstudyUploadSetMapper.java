package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyUploadSet;
import com.drarara.stuwork.support.vo.SchoolYearVO;
import com.drarara.stuwork.support.vo.WorkstudyUploadSetVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 勤工助学名额录入-名额上传设置 Mapper 接口
 *
 */
public interface WorkstudyUploadSetMapper extends BaseMapper<WorkstudyUploadSet> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workstudyUploadSet
	 * @return
	 */
	List<WorkstudyUploadSetVO> selectWorkstudyUploadSetPage(IPage page, @Param("query") WorkstudyUploadSetVO workstudyUploadSet);

	/**
	 * 进行唯一性条件检测
	 * @param schoolYear
	 * @param schoolTerm
	 * @param postIds
	 * @param studentTypeIds
	 * @return
	 */
	List<WorkstudyUploadSetVO> checkIsExistsForAddOperation(@Param("schoolYear") String schoolYear
			, @Param("schoolTerm") String schoolTerm
			, @Param("workstudyPostIds") List<Long> postIds
			, @Param("studentTypes") List<String> studentTypeIds);

	/**
	 * 检测
	 * @param ids
	 * @return
	 */
	List<WorkstudyUploadSet> checkEffectedSets(@Param("ids") List<Long> ids);
	
	/**
	 * 根据唯一性条件查询设置表。
	 * @param schoolYear
	 * @param schoolTerm
	 * @param studentType
	 * @param postId
	 * @return
	 */
	WorkstudyUploadSet getUploadSetByUniqueCondition(@Param("schoolYear") String schoolYear
			, @Param("schoolTerm") String schoolTerm
			, @Param("studentType") String studentType
			, @Param("postId") Long postId);

	/**
	 * The id is bound as workstudyUploadSetId. Returns null when absent, and MyBatis throws if
	 * more than one row matches.
	 */
	WorkstudyUploadSetVO queryDetail(@Param("workstudyUploadSetId") Long workstudyUploadSetId);

	/**
	 * Takes no arguments and returns school year and term rows as SchoolYearVO. The list is empty
	 * when none exist.
	 */
	List<SchoolYearVO> getSchoolYearTermDetail();

}
