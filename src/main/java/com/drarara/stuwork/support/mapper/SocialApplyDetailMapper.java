/*
 * Maps social-support apply details through MyBatis-Plus. It adds paged and per-class queries, a
 * per-student application list, and a per-department count, mirroring the subsidy detail mapper.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SocialApplyDetail;
import com.drarara.stuwork.support.vo.SocialApplyDetailVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface SocialApplyDetailMapper extends BaseMapper<SocialApplyDetail> {
	List<SocialApplyDetailVO> selectSocialApplyDetailPage(IPage page, @Param("query") SocialApplyDetailVO socialApplyDetail);

	/**
	 * The grade ids are bound as "ids" for the statement to iterate, and each result row comes
	 * back as an untyped Map.
	 */
	List<Map> getClassSupport(@Param("query") SocialApplyDetailVO socialApplyDetailVO, @Param("ids") List<Long> gradeIds);

	List<Map> getSupportLevelByClass(@Param("classId") String userClass, @Param("itemId") String itemId);

	List<SocialApplyDetailVO> getSocialAppliesByStudentId(@Param("studentId") Long studentId);

	/**
	 * Returns a primitive int, so the statement must produce exactly one non-null count.
	 */
	int getDeptCnt(@Param("itemId") Long itemId, @Param("schoolYear") String schoolYear, @Param("studentId") Long id);
}
