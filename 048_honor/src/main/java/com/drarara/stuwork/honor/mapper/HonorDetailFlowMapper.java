/*
 * Declares the data-access queries for approving honor applications. They work on HonorDetail rows
 * through the inherited MyBatis-Plus BaseMapper CRUD plus custom queries, whose parameters reach
 * the mapping SQL by the names given in @Param.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.vo.HonorDetailFlowVO;
import com.drarara.stuwork.honor.vo.HonorQuotaDetailVO;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 荣誉申请审批流程 Mapper 接口
 *
 */
public interface HonorDetailFlowMapper extends BaseMapper<HonorDetail> {
	HonorTypeVO selectHonorTypeById(@Param("honorTypeId") Long honorTypeId);

	/**
	 * The IPage argument lets the MyBatis-Plus pagination interceptor page this query, while the
	 * filters come from query.
	 */
	List<HonorDetailFlowVO> getBatchApprovePage(IPage page, @Param("query") HonorDetailFlowVO query);

	HonorQuotaSchemeVO getApplyCondition(@Param("query") HonorQuotaDetailVO query);

	List<HonorQuotaDetailVO> getHonorDept(@Param("query") HonorDetailFlowVO query);

	List<HonorDetailFlowVO> getApproveNumber(@Param("query") HonorDetailFlowVO query);
}
