package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.vo.SubsidyApplyItemVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *  Mapper 接口

 *
 */
public interface SubsidyQuotaDetailMapper extends BaseMapper<SubsidyQuotaDetail> {

	/**
	 * 根据方案id及单位id列表获取名额分配明细
	 *
	 * @param schemeId
	 * @param deptIds
	 * @return
	 */
	List<SubsidyQuotaDetailVO> getDetailListBySchemeId(@Param("schemeId") Long schemeId, @Param("deptIds") List<Long> deptIds);

	/**
	 * 单位分配名额-（国家助学金）、（校内助学金）分页列表
	 * @param page
	 * @param query
	 * @return
	 */
	List<SubsidyDeptQuotaDetailVO> getSubsidyDeptQuotaDetailList(IPage page, @Param("query")SubsidyDeptQuotaDetailVO query);

	/**
	 * 获取指定学生的申请补助项目列表
	 *
	 * @param page
	 * @param studentId 学生id
	 * @return SubsidyApplyItemVO列表
	 */
	List<SubsidyApplyItemVO> getApplyItemOfStu(IPage page, @Param("studentId") Long studentId);

	/**
	 * 根据项目id、补助批次id、所属系部id获取批次下该系部分配情况的id
	 * @param itemId
	 * @param batchId
	 * @param deptId
	 * @return
	 */
	Long getQuotaDetailId(@Param("itemId") Long itemId, @Param("batchId") Long batchId, @Param("deptId") Long deptId);
}
