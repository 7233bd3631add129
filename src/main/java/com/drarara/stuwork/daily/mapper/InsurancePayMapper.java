package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsurancePay;
import com.drarara.stuwork.daily.vo.InsurancePayVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 保险费缴纳 Mapper 接口
 *
 */
public interface InsurancePayMapper extends BaseMapper<InsurancePay> {

	/**
	 * 自定义分页
	 */
	List<InsurancePayVO> selectInsurancePayPage(IPage page, @Param("query") InsurancePayVO insurancePay);

}
