package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsuranceType;
import com.drarara.stuwork.daily.vo.InsuranceTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 保险类型 Mapper 接口
 *
 */
public interface InsuranceTypeMapper extends BaseMapper<InsuranceType> {

	/**
	 * 自定义分页
	 */
	List<InsuranceTypeVO> selectInsuranceTypePage(IPage page, @Param("query") InsuranceTypeVO insuranceType);

}
