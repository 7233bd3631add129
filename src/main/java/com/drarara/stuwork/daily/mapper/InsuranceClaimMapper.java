package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsuranceClaim;
import com.drarara.stuwork.daily.vo.InsuranceClaimVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 保险理赔 Mapper 接口
 *
 */
public interface InsuranceClaimMapper extends BaseMapper<InsuranceClaim> {

	/**
	 * 自定义分页
	 */
	List<InsuranceClaimVO> selectInsuranceClaimPage(IPage page, @Param("query") InsuranceClaimVO insuranceClaim);

}
