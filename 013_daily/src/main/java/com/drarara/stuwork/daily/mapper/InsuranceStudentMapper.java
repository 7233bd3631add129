/*
 * Declares the MyBatis-Plus mapper for InsuranceStudent, adding a paged query filtered by an
 * InsuranceStudentVO plus two lookups.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.daily.entity.InsuranceStudent;
import com.drarara.stuwork.daily.vo.InsuranceStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InsuranceStudentMapper extends BaseMapper<InsuranceStudent> {

	/**
	* 分页
	* @param page
	* @param insuranceStudentVO
	* @return
	*/
	List<InsuranceStudentVO> selectInsuranceStudentPage(IPage page, @Param("query") InsuranceStudentVO insuranceStudentVO);

	String getRegionCodeByName(String regionName, String parentRegionCode);

	StudentVO getStudentInfoById(Long studentId);
}
