package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaSchemeVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生补助明细 Mapper 接口
 *
 */
public interface SubsidyApplyDetailFlowMapper extends BaseMapper<SubsidyApplyDetail> {

	/**
	 * 获取独审申请数据
	 * @param page
	 * @param query
	 * @return
	 */
	List<SubsidyApplyDetailVO> getBatchApprovePage(IPage page, @Param("query") SubsidyApplyDetailVO query);

	/**
	 * 获取项目管理下的实体
	 * @param query
	 * @return
	 */
	List<SubsidyItemVO> getList(@Param("query") SubsidyItemVO query);

	/**
	 * 获取首页项目名称
	 * @param id
	 * @return
	 */
	SubsidyItemVO getSubsidyItemVOById(@Param("id") Long id);

	/**
	 * 获取被提名学生
	 * @param query
	 * @return
	 */
    List<StudentVO> getNominateStudentPage(IPage<StudentVO> page, @Param("query") SubsidyApplyDetailVO query);

    /**
     * 获取各个等级的申请条件
     * @param query
     * @return
     */
    List<SubsidyQuotaLevelVO> getLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO query);
    /**
     * 获取各个金额的申请条件
     * @param query
     * @return
     */
    List<SubsidyQuotaLevelVO> getLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO query);

    /**
     * 获取各个补助方式申请条件
     * @param query
     * @return
     */
    SubsidyQuotaSchemeVO getNotLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO query);



	/**
	 * 不按等级分配获取各个金额的申请条件
	 * @param query
	 * @return
	 */
	SubsidyQuotaSchemeVO getNotLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO query);

	/**
	 * 获取各个学院的配额
	 * @param query
	 * @return
	 */
	List<SubsidyQuotaDetailVO> getSubsidyDept(@Param("query") SubsidyApplyDetailVO query);
	
	/**
	 * 查询申请中各个学院和等级的数据
	 * @param query
	 * @return
	 */
	List<SubsidyApplyDetailVO> getApproveNumber(@Param("query") SubsidyApplyDetailVO query);

	/**
	 * 查询各个学院和等级的提名数据
	 * @param query
	 * @return
	 */
	List<SubsidyQuotaLevelVO> getNominateNumber(@Param("query") SubsidyApplyDetailVO query);

	/**
	 * 获取当前项目当前年级有审核通过申请的数据
	 * @param query
	 * @return
	 */
	List<SubsidyQuotaLevelVO> getApplyDetailCountByGrade(@Param("query") SubsidyApplyDetailVO query);

	List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO supportBatchVO);

	/**
	 * Looks up one item by id, like getSubsidyItemVOById, but the id here is unannotated. Returns
	 * null when absent, and MyBatis throws if several rows match.
	 */
	SubsidyItemVO selectSubsidyItemById(Long id);
}
