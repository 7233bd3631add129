/*
 * Data access for MedicalInsurance records: BaseMapper covers CRUD, while the added methods page
 * VOs, load single details, page two kinds of count summaries and look up tutor info, batch
 * approval rows and a Student by identity card.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.stuwork.daily.dto.MedicalInsurancePayDTO;
import com.drarara.stuwork.daily.entity.MedicalInsurance;
import com.drarara.stuwork.daily.vo.MedicalInsuranceCountVO;
import com.drarara.stuwork.daily.vo.MedicalInsuranceVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 学生本科及以上学生医保 Mapper 接口
 *
 */
public interface MedicalInsuranceMapper extends BaseMapper<MedicalInsurance> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param medicalInsurance
	 * @return
	 */
	List<MedicalInsuranceVO> selectMedicalInsurancePage(IPage page, @Param("query") MedicalInsuranceVO medicalInsurance);

	/**
	 * Single result: null for no match, an exception for more than one.
	 */
	MedicalInsuranceVO getMedicalInsuranceDetail(@Param("query") MedicalInsuranceVO medicalInsurance);

	MedicalInsuranceVO getStudentDetail(Long studentId);

	List<MedicalInsuranceCountVO> countOfStuwork(IPage iPage, @Param("query") MedicalInsuranceCountVO medicalInsuranceCount);

	List<MedicalInsuranceCountVO> countOfDeptPage(IPage iPage, @Param("query") MedicalInsuranceCountVO medicalInsuranceCount);

    /**
     * One row comes back as a map keyed by column label, or null if there is none.
     */
    Map<String, String> getTutorInfo(Long id);

	List<MedicalInsurancePayDTO> getBatchApprove(Long id);

	Student getStudentByIdCard(String idCard);
}
