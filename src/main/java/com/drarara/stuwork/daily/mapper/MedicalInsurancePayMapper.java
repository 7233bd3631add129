package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.MedicalInsurancePay;
import com.drarara.stuwork.daily.vo.MedicalInsurancePayVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 缴费信息表 Mapper 接口
 *
 */
public interface MedicalInsurancePayMapper extends BaseMapper<MedicalInsurancePay> {

	/**
	 * 自定义分页 缴费详情
	 *
	 * @param page
	 * @param medicalInsurancePay
	 * @return
	 */
	List<MedicalInsurancePayVO> selectMedicalInsurancePayPage(IPage page, @Param("query") MedicalInsurancePayVO medicalInsurancePay);

}
