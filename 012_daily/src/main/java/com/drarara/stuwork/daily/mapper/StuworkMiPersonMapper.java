/*
 * MyBatis-Plus mapper for StuworkMiPerson records. It adds paged person and statistic queries,
 * lookups by insured year, a bank-detail update keyed by sNo, and a student lookup by ID card.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.stuwork.daily.entity.StuworkMiPerson;
import com.drarara.stuwork.daily.vo.MiAppliedVO;
import com.drarara.stuwork.daily.vo.MiPersonStatisticVO;
import com.drarara.stuwork.daily.vo.StuworkMiPersonVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StuworkMiPersonMapper extends BaseMapper<StuworkMiPerson> {

	/**
	 * The filter is bound as "query", so the mapped SQL reads its fields as query.field, and the
	 * IPage argument carries the paging.
	 */
	List<StuworkMiPersonVO> selectStuworkMiPersonPage(IPage page, @Param("query") StuworkMiPersonVO pageQuery);

	StuworkMiPersonVO selectMibatchByInsuredYear(String insuredYear);

	/**
	 * Returns Integer, while IStuworkMiPersonService.isBeenInsured takes the same arguments and
	 * returns Boolean.
	 */
	Integer isBeenInsured(String idCard, String insuredYear);

	List<MiPersonStatisticVO> selectPersonStatisticPage(IPage page, @Param("query") MiPersonStatisticVO pageQuery);

	List<MiAppliedVO> selectApplied(String insuredYear);

	/**
	 * Declared void, so the caller gets no affected-row count from this update.
	 */
	void updateBankBySNo(String sNo, String bankName, String bankAccount);

	List<Student> getStudentByIdCard(String idCard);
}
