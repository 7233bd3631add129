/*
 * Declares insurance-enrolment queries over BaseMapper's CRUD for InsuranceStudent. Two paged
 * student lists are filtered by an InsuranceStudentVO bound as query. Further lookups return a
 * region code, a student's details and insurance files.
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
     *
     * @param page
     * @param insuranceStudent
     * @return
     */
    List<InsuranceStudentVO> selectInsuranceStudentPage(IPage page, @Param("query") InsuranceStudentVO insuranceStudent);
    List<InsuranceStudentVO> selectInsuranceStudentPageNew(IPage page, @Param("query") InsuranceStudentVO insuranceStudent);
    /**
     * With two unannotated arguments, the SQL must name them by position (param1, param2) unless
     * parameter names are kept at compile time.
     */
    String getRegionCodeByName(String regionName,String levelCode);
    StudentVO getStudentInfoById(Long userId);
    List<InsuranceStudentVO> getInsuranceFiles(@Param("query") InsuranceStudentVO query);
}
