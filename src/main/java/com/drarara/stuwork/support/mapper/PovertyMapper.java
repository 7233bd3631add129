/*
 * Declares MyBatis-Plus queries over Poverty rows on top of the inherited BaseMapper CRUD: paged
 * and exported lists, grouped counts, batch-approval views and lookups for single students. Where
 * a parameter carries @Param, the mapped statement must refer to it by that name, such as query,
 * poverty or idList. Where it does not, MyBatis's default binding applies.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.excel.template.PovertyFlowExportTemplate;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyQuotaDetailVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.StudentFlowPovertyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 贫困生信息认定 Mapper 接口
 *
 */
public interface PovertyMapper extends BaseMapper<Poverty> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param poverty
	 * @return
	 */
	List<PovertyVO> selectPovertyPage(IPage page, PovertyVO poverty);

	/***
	 * @description: 认定工作导出
	 * @param poverty
	 * @return: java.util.List<com.drarara.stuwork.support.excel.template.PovertyFlowExportTemplate>
	 */
	List<PovertyFlowExportTemplate> selectPovertyExportList(@Param("poverty") PovertyVO poverty);

	/**
	 * Returns a single object, so MyBatis throws TooManyResultsException if the statement yields
	 * more than one row, and returns null if it yields none.
	 */
	PovertyLevelVO selectStudentPovertyLevel(@Param("query") PovertyLevelVO poverty);

	/**
	 * The filter VO is bound as query, and the rows come back as DictItemVO entries.
	 */
	List<DictItemVO> countByGrade(@Param("query") PovertyVO poverty);

	/**
	 * Uses the same binding as countByGrade: the filter is bound as query and each result row maps
	 * to a DictItemVO.
	 */
	List<DictItemVO> countByLevel(@Param("query") PovertyVO poverty);

	/**
	 * Returns the full result without paging, because no IPage is passed.
	 */
	List<PovertyVO> selectPovertyList(@Param("query") PovertyVO poverty);

	/**
	 * 贫困生批量审批列表
	 */
	List<PovertyVO> getBatchApprovePage(IPage page, @Param("query")PovertyVO poverty);
	
	/**
	 * 贫困生批量审批学生人数列表
	 */
	List<PovertyVO> getBatchApproveNumberPage(@Param("query")PovertyVO poverty);
	
	/**
	 * 获取部门列表
	 */
	List<PovertyQuotaDetailVO> getDept();
	
	/**
	 * 获取确定贫困生的人数
	 */
	List<PovertyVO> getApproveNumber(@Param("query")PovertyVO poverty);
	
	/**
	 * 根据贫困生等级认定id判断是否已配置满足条件的学生
	 */
	Integer checkCondition(Long id);

	/**
	 * 审批堂学生贫困生详情查看调用接口
	 * @param id
	 * @return
	 */
	StudentFlowPovertyVO getStudentPovertyDetailCurrentYear(Long id);

	/**
	 * The list of ids is bound as idList, which is the name the statement must iterate over.
	 */
	List<Poverty> getPovertyList(@Param("idList") List<Long> ids);

	/**
	 * 查询正在审批的申请列表--定时任务审批使用
	 * @return
	 */
	List<Poverty> getInReviewApplyDetailList();

	/**
	 * The SQL sees the score under economicStateEvalTotalScore, not under the Java name score.
	 * MyBatis turns the update count into the boolean, which is true only when at least one row
	 * changed.
	 */
	boolean updateStuworkPovertyScore(@Param("povertyId") Long povertyId, @Param("economicStateEvalTotalScore") Integer score);
    
    /**
     * Resolves a student by studentNo to a single Student, so a result of more than one row raises
     * an exception.
     */
    Student getStudentInfoByStuNo(@Param("studentNo")String studentNo);


}
