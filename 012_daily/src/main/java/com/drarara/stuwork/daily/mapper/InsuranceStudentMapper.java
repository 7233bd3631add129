/*
 * MyBatis-Plus mapper for InsuranceStudent rows that adds a paged VO query and a region-code
 * lookup to the inherited BaseMapper CRUD.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsuranceStudent;
import com.drarara.stuwork.daily.vo.InsuranceStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InsuranceStudentMapper extends BaseMapper<InsuranceStudent> {
	List<InsuranceStudentVO> selectInsuranceStudentPage(IPage page, @Param("query") InsuranceStudentVO pageQuery);

	/**
	 * With two unannotated parameters, the mapped SQL must use MyBatis positional names unless
	 * parameter names are kept at compile time.
	 */
	String getRegionCodeByName(String name,String regionLevel);
}
