package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsuranceStudent;
import com.drarara.stuwork.daily.vo.InsuranceStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 保险对象 Mapper 接口
 *
 */
public interface InsuranceStudentMapper extends BaseMapper<InsuranceStudent> {

	/**
	 * 自定义分页
	 */
	List<InsuranceStudentVO> selectInsuranceStudentPage(IPage page, @Param("query") InsuranceStudentVO insuranceStudent);

}
