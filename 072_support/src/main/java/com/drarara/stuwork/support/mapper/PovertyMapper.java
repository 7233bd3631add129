/*
 * Declares MyBatis queries over records of students from families in financial difficulty, along
 * with lookups of support batches, departments and pending approvals, on top of BaseMapper's CRUD.
 * Methods taking an IPage first are paged by MyBatis-Plus. The others return all matching rows or
 * a single value.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyQuotaDetailVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 家庭经济困难学生 Mapper 接口
 *
 * 
 */
public interface PovertyMapper extends BaseMapper<Poverty> {

	List<PovertyVO> selectPovertyPage(IPage page, PovertyVO poverty);

	PovertyLevelVO selectStudentPovertyLevel(@Param("query") PovertyLevelVO query);

	List<DictItemVO> countByGrade(@Param("query") PovertyVO query);

	List<DictItemVO> countByLevel(@Param("query") PovertyVO query);

	List<PovertyVO> selectPovertyList(@Param("query") PovertyVO query);

	List<PovertyVO> getBatchApprovePage(IPage page, @Param("query") PovertyVO query);

	List<PovertyQuotaDetailVO> getDept();

	List<PovertyVO> getApproveNumber(@Param("query") PovertyVO query);

	Integer checkCondition(Long itemId);

	List<SupportBatchVO> selectBatchByYear(@Param("query") SupportBatchVO supportBatchVO);

	List<SupportBatch> selectApplyBatch(IPage page,String schoolYear, String type, String billNo,String quotaItem);

	List<String> selectTutorAndDeptManager();

	Integer selectNoApproveNumber(List<String> deptIdList);
}
